// Stand-in for the gif encoder library's GifEncoder: joins image files into one looping animated
// GIF using the JDK's javax.imageio GIF writer.
package com.gif.encoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;

public class GifEncoder {

    public interface ProgressListener {
        void onProgress(int current, int max);
    }

    // Delay between frames in hundredths of a second (about 1/6 s).
    private static final int FRAME_DELAY = 17;
    private static final String METADATA_FORMAT = "javax_imageio_gif_image_1.0";

    // Passed in by callers; its original meaning is unknown, so it is only kept.
    private final int mode;
    private ProgressListener progressListener;

    public GifEncoder(int mode) {
        this.mode = mode;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public boolean encodeFiles(ArrayList<String> from, String to) throws IOException {
        if (from == null || from.isEmpty()) {
            return false;
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
        if (!writers.hasNext()) {
            throw new IOException("No GIF writer available");
        }
        ImageWriter writer = writers.next();
        File out = new File(to);
        if (out.exists() && !out.delete()) {
            throw new IOException("Cannot replace " + to);
        }
        ImageOutputStream stream = ImageIO.createImageOutputStream(out);
        if (stream == null) {
            throw new IOException("Cannot write " + to);
        }
        try {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            int max = from.size();
            for (int i = 0; i < max; i++) {
                String path = from.get(i);
                BufferedImage source = ImageIO.read(new File(path));
                if (source == null) {
                    throw new IOException("Cannot read image " + path);
                }
                BufferedImage frame = toRgb(source);
                ImageWriteParam param = writer.getDefaultWriteParam();
                IIOMetadata metadata = writer.getDefaultImageMetadata(
                        ImageTypeSpecifier.createFromRenderedImage(frame), param);
                addFrameMetadata(metadata, i == 0);
                writer.writeToSequence(new IIOImage(frame, null, metadata), param);
                if (progressListener != null) {
                    progressListener.onProgress(i + 1, max);
                }
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
            stream.close();
        }
        return true;
    }

    private static BufferedImage toRgb(BufferedImage source) {
        if (source.getType() == BufferedImage.TYPE_INT_RGB) {
            return source;
        }
        BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                rgb.setRGB(x, y, source.getRGB(x, y));
            }
        }
        return rgb;
    }

    // Sets the frame delay and, on the first frame, the NETSCAPE2.0 block for endless looping.
    private static void addFrameMetadata(IIOMetadata metadata, boolean first)
            throws IIOInvalidTreeException {
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(METADATA_FORMAT);

        IIOMetadataNode control = child(root, "GraphicControlExtension");
        control.setAttribute("disposalMethod", "none");
        control.setAttribute("userInputFlag", "FALSE");
        control.setAttribute("transparentColorFlag", "FALSE");
        control.setAttribute("delayTime", Integer.toString(FRAME_DELAY));
        control.setAttribute("transparentColorIndex", "0");

        if (first) {
            IIOMetadataNode extensions = child(root, "ApplicationExtensions");
            IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
            loop.setAttribute("applicationID", "NETSCAPE");
            loop.setAttribute("authenticationCode", "2.0");
            // Sub-block 1 followed by a loop count of 0 (little-endian), meaning loop forever.
            loop.setUserObject(new byte[] {1, 0, 0});
            extensions.appendChild(loop);
        }

        metadata.setFromTree(METADATA_FORMAT, root);
    }

    private static IIOMetadataNode child(IIOMetadataNode parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return (IIOMetadataNode) n;
            }
        }
        IIOMetadataNode node = new IIOMetadataNode(name);
        parent.appendChild(node);
        return node;
    }
}
