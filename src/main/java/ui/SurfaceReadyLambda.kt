package ui

import android.graphics.SurfaceTexture
import android.view.TextureView
import app.talk.CameraController

/**
 * What the See camera's TextureView does once its surface is there (app.dispatch.ActionLambda kind 28, kind 17
 * here): opens [camera] on that surface at the view's size; [onStarted] runs once the preview runs and [onError]
 * gets the reason when the camera can't open.
 */
class SurfaceReadyLambda(
    private val camera: CameraController,
    private val view: TextureView,
    private val onStarted: Function0<Any?>,
    private val onError: Function1<Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(texture: Any?): Any? {
        camera.openCamera(texture as SurfaceTexture, view.width, view.height, onStarted, onError)
        return Unit
    }
}
