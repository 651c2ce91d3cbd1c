/*
 * Timeout bound to one socket. When it fires, timedOut closes the socket, which makes any read or
 * write blocked on it fail. A failure to close is logged at WARNING, with the socket in the
 * message, instead of propagating. newTimeoutException builds a SocketTimeoutException with the
 * message "timeout" and the given cause.
 */
package app.io.bytes;

import com.google.android.gms.internal.auth.v0_2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void timedOut() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            Logger logger = FontLoadState.logger;
            Level level = Level.WARNING;
            StringBuilder sb = new StringBuilder("Failed to close timed out socket ");
            sb.append(socket);
            logger.log(level, sb.toString(), (Throwable)e);
        } catch (AssertionError error) {
            if (!v0_2.E(error)) {
                throw error;
            }
            Logger logger = FontLoadState.logger;
            Level level = Level.WARNING;
            StringBuilder sb = new StringBuilder("Failed to close timed out socket ");
            sb.append(socket);
            logger.log(level, sb.toString(), (Throwable)error);
        }
    }

    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            // With a null cause the exception carries no cause.
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
}
