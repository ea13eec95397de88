/*
 * A runnable that FileMoveTask posts to the UI thread to set the progress dialog's maximum to the
 * file count and then show it.
 */
package zalvetra.com.whatsappmedia;

class MoveDialogStarter implements Runnable {
    final FileMoveTask task;

    MoveDialogStarter(FileMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressDialog.setMax(task.totalCount);
        task.progressDialog.show();
    }
}
