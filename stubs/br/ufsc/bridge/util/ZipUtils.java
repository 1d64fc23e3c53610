// Stand-in for br.ufsc.bridge.util.ZipUtils (the maker's utility library, served by no registry): unzips through java.util.zip.
package br.ufsc.bridge.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

	private ZipUtils() {
	}

	/**
	 * Reads every file entry of the archive into memory, in archive order; directory entries are
	 * skipped. The given stream is read to its end but not closed.
	 */
	public static List<InputStream> unzipToInputStreamList(InputStream inputStream) {
		List<InputStream> entries = new ArrayList<>();
		try {
			ZipInputStream zipStream = new ZipInputStream(inputStream);
			for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
				if (!entry.isDirectory()) {
					entries.add(new ByteArrayInputStream(zipStream.readAllBytes()));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Erro ao descompactar o arquivo.", e);
		}
		return entries;
	}
}
