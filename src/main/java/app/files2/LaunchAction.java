package app.files2;

import app.files.FileRepository;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches a {@link CardLaunchJob} in the captured scope. The constructor used
 * decides the order in which the repository and the listener are handed to the job.
 */
public final class LaunchAction implements Function0 {
    /**
     * 0 for the (scope, repository, listener) constructor and 1 for the (scope, listener,
     * repository) one. invoke uses it to pick the CardLaunchJob argument order.
     */
    public final int caseIndex;
    public final CoroutineScope scope;
    public final FileRepository repository;
    public final CardClickListener viewModel;

    public LaunchAction(CoroutineScope scope, FileRepository repository, CardClickListener viewModel) {
        this.caseIndex = 0;
        this.scope = scope;
        this.repository = repository;
        this.viewModel = viewModel;
    }

    /**
     * Swapping the two middle arguments at a call site selects this constructor and flips the
     * order the job receives them in.
     */
    public LaunchAction(CoroutineScope scope, CardClickListener viewModel, FileRepository repository) {
        this.caseIndex = 1;
        this.scope = scope;
        this.viewModel = viewModel;
        this.repository = repository;
    }

    /**
     * Each call starts a new CardLaunchJob in scope and returns Unit.INSTANCE.
     */
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CardLaunchJob(repository, viewModel, null));
                break;
            default:
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CardLaunchJob(viewModel, repository, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
