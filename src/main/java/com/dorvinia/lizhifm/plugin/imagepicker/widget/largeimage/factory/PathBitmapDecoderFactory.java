/*
 * Supplies decoding help for one image file, whose path is fixed at construction. Callers use
 * made() to get a region decoder for reading parts of the image, and getImageInfo() to get its
 * pixel size.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;

@NBSInstrumented
public class PathBitmapDecoderFactory implements BitmapDecoderFactory
{
	private String path;

	public PathBitmapDecoderFactory(String path)
	{
		this.path = path;
	}

	public PathBitmapDecoderFactory(File file)
	{
		path = file.getAbsolutePath();
	}

	@Override
	public BitmapRegionDecoder made() throws IOException
	{
		// Each call opens a new decoder that the caller then owns. A missing or undecodable file
		// surfaces as IOException.
		return BitmapRegionDecoder.newInstance(path, false);
	}
	
	@Override
	public int[] getImageInfo()
	{             
        BitmapFactory.Options options = new BitmapFactory.Options();      
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
        // returned array is {width, height}.
        options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(path, options);      
    			
		return new int[]{
			options.outWidth,
			options.outHeight
        };
	}
}
