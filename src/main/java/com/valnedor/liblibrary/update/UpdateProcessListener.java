package com.valnedor.liblibrary.update;

/**
 * Receives whole-percent progress from UpdateService.setProgress; for example, a ratio of 0.5
 * gives 50.
 */
public interface UpdateProcessListener {
    void uodateProgress(int progress);
}
