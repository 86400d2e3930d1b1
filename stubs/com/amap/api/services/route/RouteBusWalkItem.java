// Stand-in for the AMap search SDK (not served by any registry): the walk before a bus ride or to the destination.
package com.amap.api.services.route;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

public class RouteBusWalkItem extends WalkPath implements Serializable {

	transient LatLonPoint origin;
	transient LatLonPoint destination;

	public LatLonPoint getOrigin() {
		return origin;
	}

	public LatLonPoint getDestination() {
		return destination;
	}

	/** The walk travels inside a serialized BusStep: its path fields go along by hand. */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeFloat(distance);
		out.writeLong(duration);
		out.writeObject(new ArrayList<WalkStep>(steps));
		PlaceData.writePoint(out, origin);
		PlaceData.writePoint(out, destination);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		distance = in.readFloat();
		duration = in.readLong();
		steps = (List<WalkStep>) in.readObject();
		origin = PlaceData.readPoint(in);
		destination = PlaceData.readPoint(in);
	}
}
