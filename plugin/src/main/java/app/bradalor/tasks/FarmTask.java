package app.bradalor.tasks;

import gg.normetro.client.plugins.fw.Task;

public abstract class FarmTask extends Task {

    protected final BradaLorController context;

    protected FarmTask(final BradaLorController context) {
        this.context = context;
    }
}
