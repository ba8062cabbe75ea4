package ms.bz.bd.c.Pgl;

    /**
     * Forwards only the name argument to MessageSink.post and returns null.
     */
    public final class LogDispatcher extends Dispatcher.Handler{
          @Override
         public Object handle(int flag, long classCookie, String name, Object contextId) throws Throwable {
//交给MessageSink类处理
             MessageSink.post(name);
             return null;
         }
}
