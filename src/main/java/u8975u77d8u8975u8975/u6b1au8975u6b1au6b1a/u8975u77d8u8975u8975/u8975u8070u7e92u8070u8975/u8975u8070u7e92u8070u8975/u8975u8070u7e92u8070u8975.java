package u8975u77d8u8975u8975.u6b1au8975u6b1au6b1a.u8975u77d8u8975u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class u8975u8070u7e92u8070u8975 {
    public static String 襵聰纒聰襵(byte[] data, int index) {
        return "u8975u8070u7e92u8070u8975#" + index;
    }
}
