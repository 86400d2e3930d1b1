// Stand-in for the app's backend: the endpoints of issue 7.
package backend;

/** Add a handler in register: b.on(V1.X.getUrl(), new Backend.Handler() { public Object answer(Request r) { ... } }); */
public class EndpointsCar {

	static void register(Backend b) {
	}
}
