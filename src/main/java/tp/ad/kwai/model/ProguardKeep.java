package tp.ad.kwai.model;

/** Marker for classes whose names and fields must survive obfuscation. */
public interface ProguardKeep {
}
