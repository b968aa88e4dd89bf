// Stand-in for the game's resource manager.
package unnamed;

public interface akx {
}
