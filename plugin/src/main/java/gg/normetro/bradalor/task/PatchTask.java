package gg.normetro.bradalor.task;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.bradalor.manager.PatchManager;

public abstract class PatchTask extends Task {
    protected final PatchManager patchManager;

    protected PatchTask(PatchManager patchManager) {
        this.patchManager = patchManager;
    }
}
