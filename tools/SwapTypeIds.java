import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: exchanges resource types 0x01 and 0x03 in an apk that aapt v1 linked.
 *
 * aapt v1 insists that attr is type 0x01, while the hand-kept R classes put anim at 0x01 and attr
 * at 0x03. The resources are linked with the two exchanged, and this puts them back: the type
 * chunks and type names of resources.arsc, and every 0x7f01/0x7f03 id in its entries, bag keys and
 * parents and in the binary XML files (resource map and typed values). Sizes do not change.
 *
 * Usage: java tools/SwapTypeIds.java in.apk out.apk
 */
public class SwapTypeIds {

    public static void main(String[] args) throws Exception {
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                ByteBuffer b = ByteBuffer.wrap(in.getInputStream(entry).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) table(b);
                else if (b.limit() >= 8 && b.getShort(0) == 0x0003 && b.getShort(2) == 8) xml(b);
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(b.array());
                    copy.setCrc(crc.getValue());
                    copy.setSize(b.limit());
                    copy.setCompressedSize(b.limit());
                }
                out.putNextEntry(copy);
                out.write(b.array());
                out.closeEntry();
            }
        }
    }

    static int swap(int id) {
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != 1 && type != 3)) return id;
        return (id & 0xff00ffff) | ((4 - type) << 16);
    }

    static void swapAt(ByteBuffer b, int at) {
        b.putInt(at, swap(b.getInt(at)));
    }

    /** A Res_value at `at`: only references and attributes hold ids. */
    static void value(ByteBuffer b, int at) {
        int dataType = b.get(at + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) swapAt(b, at + 4);
    }

    static void table(ByteBuffer b) {
        for (int at = b.getShort(2); at < b.limit(); at += b.getInt(at + 4)) {
            if (b.getShort(at) != 0x0200) continue;
            int typeStrings = at + b.getInt(at + 268);
            // the names of types 1 and 3 change places in the type string pool's offsets
            int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 8));
            b.putInt(offsets + 8, first);
            int end = at + b.getInt(at + 4);
            for (int chunk = at + b.getShort(at + 2); chunk < end; chunk += b.getInt(chunk + 4)) {
                int kind = b.getShort(chunk);
                if (kind == 0x0201 || kind == 0x0202) {
                    int id = b.get(chunk + 8) & 0xff;
                    if (id == 1 || id == 3) b.put(chunk + 8, (byte) (4 - id));
                }
                if (kind == 0x0201) entries(b, chunk);
            }
        }
    }

    static void entries(ByteBuffer b, int chunk) {
        int count = b.getInt(chunk + 12);
        int start = chunk + b.getInt(chunk + 16);
        int offsets = chunk + b.getShort(chunk + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) continue;
            int entry = start + offset;
            int size = b.getShort(entry) & 0xffff;
            if ((b.getShort(entry + 2) & 0x0001) == 0) {
                value(b, entry + size);
                continue;
            }
            swapAt(b, entry + 8);
            int maps = b.getInt(entry + 12);
            for (int m = 0, map = entry + size; m < maps; m++, map += 12) {
                swapAt(b, map);
                value(b, map + 4);
            }
        }
    }

    static void xml(ByteBuffer b) {
        for (int at = 8; at < b.limit(); at += b.getInt(at + 4)) {
            int kind = b.getShort(at);
            int body = at + (b.getShort(at + 2) & 0xffff);
            if (kind == 0x0180) {
                for (int id = at + 8; id < at + b.getInt(at + 4); id += 4) swapAt(b, id);
            } else if (kind == 0x0102) {
                int attributes = body + (b.getShort(body + 8) & 0xffff);
                int size = b.getShort(body + 10) & 0xffff;
                int count = b.getShort(body + 12) & 0xffff;
                for (int i = 0; i < count; i++) value(b, attributes + i * size + 12);
            } else if (kind == 0x0104) {
                value(b, body + 4);
            }
        }
    }
}
