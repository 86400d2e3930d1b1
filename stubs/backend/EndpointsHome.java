// Stand-in for the app's backend: the endpoints of issue 10 and 11.
package backend;

/** Add a handler in register: b.on(V1.X.getUrl(), new Backend.Handler() { public Object answer(Request r) { ... } }); */
public class EndpointsHome {

	static void register(Backend b) {
	}
}
