package app.chat;

import app.dispatch.ActionLambda;
import app.ui.AttachmentUtils;

/**
 * Composable content that builds remembered handlers from header and footer and passes them to
 * AttachmentUtils.ChatScreen.
 */
public final class PipelineBuilder implements e9.q_2 {
    public final SyncManager pipeline;
    public final float scale;
    public final e9.p_2 header;
    public final e9.p_2 footer;
    public final ChatScreenState spec;
    public final e9.l_2 body;
    public final e9.l_2 extra;
    public final float height;

    public PipelineBuilder(SyncManager syncManager, float scale, e9.p_2 header, e9.p_2 footer, ChatScreenState chatScreenState, e9.l_2 body, e9.l_2 extra, float height) {
        this.pipeline = syncManager;
        this.scale = scale;
        this.header = header;
        this.footer = footer;
        this.spec = chatScreenState;
        this.body = body;
        this.extra = extra;
        this.height = height;
    }

    @Override
    public final Object d(Object text, Object composerArg, Object changedArg) {
        String str = (String) text;
        s1.p_2 composer = (s1.p_2) composerArg;
        int intValue = (Integer) changedArg;
        // Dereferences text so that a null fails here. The string is not otherwise used.
        str.getClass();
        // The bits of changedArg decide whether this body may be skipped. When T returns false,
        // only W() runs.
        if (composer.T(intValue & 1, (intValue & 17) != 16)) {
            float spacing = 68;
            z0.z_2 center = z0.b_2.e;
            e9.p_2 headerCallback = this.header;
            // Each lambda is remembered and rebuilt only when its inputs change.
            boolean headerChanged = composer.g(headerCallback);
            // The Q()/k0() pairs must keep this order and count. Each pair uses the next slot, so
            // moving or dropping one shifts every later remembered value.
            Object firstHandlerValue = composer.Q();
            s1.e_2 empty = s1.l_2.a;
            // Q() returning the empty sentinel means nothing is stored at this slot yet, so the
            // first composition also builds the handler.
            if (headerChanged || firstHandlerValue == empty) {
                // ActionInvoker kind 16 turns a YearMonthCompanion into a Page and sends it to
                // header with FALSE.
                firstHandlerValue = new ActionInvoker(16, headerCallback);
                composer.k0(firstHandlerValue);
            }
            e9.l_2 firstHandler = (e9.l_2) firstHandlerValue;
            boolean headerChanged2 = composer.g(headerCallback);
            Object firstActionValue = composer.Q();
            if (headerChanged2 || firstActionValue == empty) {
                firstActionValue = new ConstantCallback(20, headerCallback);
                composer.k0(firstActionValue);
            }
            e9.a_2 firstAction = (e9.a_2) firstActionValue;
            boolean headerChanged3 = composer.g(headerCallback);
            Object secondHandlerValue = composer.Q();
            if (headerChanged3 || secondHandlerValue == empty) {
                // ActionInvoker kind 17 wraps an m2.b_2's a field in a Talk and sends it to header
                // with FALSE.
                secondHandlerValue = new ActionInvoker(17, headerCallback);
                composer.k0(secondHandlerValue);
            }
            e9.l_2 secondHandler = (e9.l_2) secondHandlerValue;
            boolean headerChanged4 = composer.g(headerCallback);
            Object secondActionValue = composer.Q();
            if (headerChanged4 || secondActionValue == empty) {
                secondActionValue = new ConstantCallback(21, headerCallback);
                composer.k0(secondActionValue);
            }
            e9.a_2 secondAction = (e9.a_2) secondActionValue;
            e9.p_2 footerCallback = this.footer;
            // Bitwise | rather than || makes every check run on every pass, so the composer calls
            // are the same in number whichever input changed.
            boolean changed = composer.g(footerCallback) | composer.i(this.spec);
            Object footerActionValue = composer.Q();
            if (changed || footerActionValue == empty) {
                footerActionValue = new DispatchDefault(footerCallback, this.spec, 5);
                composer.k0(footerActionValue);
            }
            e9.a_2 footerAction = (e9.a_2) footerActionValue;
            // extra is included because ActionLambda captures it. A new extra therefore rebuilds
            // this handler too.
            boolean changed2 = composer.g(footerCallback) | composer.i(this.spec) | composer.g(this.extra);
            Object footerHandlerValue = composer.Q();
            if (changed2 || footerHandlerValue == empty) {
                footerHandlerValue = new ActionLambda(footerCallback, this.spec, this.extra, 4);
                composer.k0(footerHandlerValue);
            }
            e9.l_2 footerHandler = (e9.l_2) footerHandlerValue;
            boolean headerChanged5 = composer.g(headerCallback);
            Object thirdActionValue = composer.Q();
            if (headerChanged5 || thirdActionValue == empty) {
                thirdActionValue = new ConstantCallback(22, headerCallback);
                composer.k0(thirdActionValue);
            }
            e9.a_2 thirdAction = (e9.a_2) thirdActionValue;
            // scale, body and height come straight from the constructor. Only spacing and center
            // are fixed here.
            AttachmentUtils.ChatScreen(this.pipeline, this.scale, firstHandler, firstAction, secondHandler, secondAction, footerAction, this.body, footerHandler, thirdAction, this.height, spacing, center, composer, 0, 432, 0);
        } else {
            composer.W();
        }
        return q8.w_2.a;
    }
}
