// Stand-in for the game's abstract texture.
package unnamed;

import com.mojang.blaze3d.textures.GpuTexture;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;

@Getter
public abstract class fug {
	private static final AtomicInteger IDS = new AtomicInteger();
	private int id = IDS.incrementAndGet();
	private int releases;
	protected GpuTexture field_56974;
	protected GpuTexture field_60597;

	public int a() {
		return id;
	}

	public void b() {
		releases++;
	}

	public void c() {
	}

	public void close() {
	}
}
