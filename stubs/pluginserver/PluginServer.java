/*
 * Stand-in for the plugin server, which is outside code: serves a folder of plugin files
 * (0204.apk, 0202.zip ...) over HTTP, Range requests included, through Jetty's ResourceHandler.
 * Start: PluginServer <folder> <port>; tests call start() in-process.
 */
package pluginserver;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.ResourceFactory;

import java.nio.file.Path;

public class PluginServer {

    public static Server start(String folder, int port) throws Exception {
        Server server = new Server(port);
        ResourceHandler handler = new ResourceHandler();
        handler.setBaseResource(ResourceFactory.of(handler).newResource(Path.of(folder)));
        server.setHandler(handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], Integer.parseInt(args[1])).join();
    }
}
