package app.files2;

import app.files.FileRepository;

/**
 * Launches a {@link CardLaunchJob} in the captured scope. The constructor used
 * decides the order in which the repository and the listener are handed to the job.
 */
public final class LaunchAction implements e9.a_2 {
    /**
     * 0 for the (scope, repository, listener) constructor and 1 for the (scope, listener,
     * repository) one. invoke uses it to pick the CardLaunchJob argument order.
     */
    public final int caseIndex;
    public final p9.u_2 scope;
    public final FileRepository repository;
    public final CardClickListener viewModel;

    public LaunchAction(p9.u_2 scope, FileRepository repository, CardClickListener viewModel) {
        this.caseIndex = 0;
        this.scope = scope;
        this.repository = repository;
        this.viewModel = viewModel;
    }

    /**
     * Swapping the two middle arguments at a call site selects this constructor and flips the
     * order the job receives them in.
     */
    public LaunchAction(p9.u_2 scope, CardClickListener viewModel, FileRepository repository) {
        this.caseIndex = 1;
        this.scope = scope;
        this.viewModel = viewModel;
        this.repository = repository;
    }

    /**
     * Each call starts a new CardLaunchJob in scope and returns q8.w_2.a.
     */
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                p9.w_2.t(scope, null, new CardLaunchJob(repository, viewModel, null), 3);
                break;
            default:
                p9.w_2.t(scope, null, new CardLaunchJob(viewModel, repository, null), 3);
                break;
        }
        return q8.w_2.a;
    }
}
