// Stand-in for the game's abstract texture.
package unnamed;

import com.mojang.blaze3d.platform.TextureUtil;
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

	public String size() {
		return field_56974 != null ? field_56974.getWidth() + "x" + field_56974.getHeight() : TextureUtil.PREPARED.get(id);
	}

	public void close() {
		if (field_56974 != null) {
			field_56974.close();
		}
	}
}
