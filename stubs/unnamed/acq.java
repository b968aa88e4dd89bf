// Stand-in for the game's resource location.
package unnamed;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class acq {
	String namespace;
	String path;

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
