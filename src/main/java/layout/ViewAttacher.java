package layout;

import android.view.View;

/** What puts a platform view in place while a composable shows it (app.shop.DispatchLambda's default case) and takes it out when it leaves (DisposableAction 17). */
public interface ViewAttacher {
    void attach(View view);

    void detach(View view);
}
