/*
 * One-method contract that Action.execute uses to hand itself off for running.
 */
package es.ixvaro.honduras.database.executor;

import es.ixvaro.honduras.database.usecase.Action;

public interface Executor {

    void execute(Action interactor);

}
