package app.files2;

import app.office.AgentLinkSheet;
import java.io.File;

/**
 * Runs {@link AgentLinkSheet#parseOfficeFile} on {@link #file} with the platform
 * string of {@link #viewModel}.
 */
public final class FileLoadJob extends w8.i_2 implements e9.p_2 {
    /**
     * k turns any index other than 0 into 1. Both cases run the same parse.
     */
    public final int caseIndex;
    public final File file;
    public final CardClickListener viewModel;

    public FileLoadJob(File file, CardClickListener viewModel, u8.d_2 completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.file = file;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (caseIndex) {
            case 0:
                return ((FileLoadJob) k((p9.u_2) p1, (u8.d_2) p2)).m(q8.w_2.a);
            default:
                return ((FileLoadJob) k((p9.u_2) p1, (u8.d_2) p2)).m(q8.w_2.a);
        }
    }

    @Override
    public final u8.d_2 k(Object value, u8.d_2 completion) {
        switch (caseIndex) {
            case 0: {
                CardClickListener viewModel = this.viewModel;
                return new FileLoadJob(file, viewModel, completion, 0);
            }
            default: {
                CardClickListener viewModel2 = this.viewModel;
                return new FileLoadJob(file, viewModel2, completion, 1);
            }
        }
    }

    /**
     * viewModel.platform is read when m runs, not when the job is built, so a platform changed in
     * between is the one passed to parseOfficeFile.
     */
    @Override
    public final Object m(Object result) {
        switch (caseIndex) {
            case 0:
                q8.a_2.d(result);
                String platform = viewModel.platform;
                return AgentLinkSheet.parseOfficeFile(file, platform);
            default:
                q8.a_2.d(result);
                String platform2 = viewModel.platform;
                return AgentLinkSheet.parseOfficeFile(file, platform2);
        }
    }
}
