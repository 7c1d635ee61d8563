package ipc;

/**
 * Scheduled by QueueRunner when a request is sent: fails the request if no reply came.
 */
final class RequestTimeout implements Runnable {
    private final MessengerConnection connection;
    private final IpcRequest request;

    RequestTimeout(MessengerConnection connection, IpcRequest request) {
        this.connection = connection;
        this.request = request;
    }

    @Override
    public void run() {
        connection.timeout(request.requestId);
    }
}
