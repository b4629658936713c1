/*
 * Each test starts a DARTS host in a fresh temporary directory, writes a logger sample (possibly
 * edited) to input.txt and parses it with DartsDLoggerParser; an empty message list means the file
 * was accepted. The checks then read table counts through JPQL and inspect the per-column binary
 * files under dir/1. They also count leftover temporary directories and open descriptors on the
 * input file.
 */
package com.ixbenex.mach_db;

import static com.ixbenex.mach_db.TestHost.number;
import static com.ixbenex.mach_db.TestHost.sample;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.sources.darts.DartsDLoggerParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading DARTS time-series logger files with the DARTS property file.
 */
class LoggerLoadTest {

	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception {
		TestHost.start("darts", dir);
	}

	/**
	 * Edits come in pairs, each text followed by what replaces it in the sample.
	 */
	private List<String> load(String file, String... edits) throws Exception {
		return load(sample(file, edits));
	}

	/**
	 * Every load overwrites the same input.txt and uses a new parser over the same host.
	 */
	private List<String> load(List<String> lines) throws Exception {
		Path path = Files.write(dir.resolve("input.txt"), lines);
		return new DartsDLoggerParser(TestHost.properties("darts", dir), TestHost.host("darts", dir)).parse(path);
	}

	/**
	 * @return how many of this process's open file descriptors are on the file.
	 */
	private static long handlesOn(Path file) throws IOException {
		// Linux only: each entry in /proc/self/fd is a link to an open file, so counting the links
		// that resolve to the file counts its open handles.
		long handles = 0;
		try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path descriptor : descriptors) {
				try {
					// A descriptor can close between listing and reading, the directory stream's
					// own one included; such entries are skipped.
					handles += file.equals(Files.readSymbolicLink(descriptor)) ? 1 : 0;
				} catch (IOException e) {
					// closed while listed
				}
			}
		}
		return handles;
	}

	/**
	 * Counts load_logger_ entries in the system temporary directory; the test takes this count
	 * before and after a load to show that the loader removes what it creates.
	 */
	private static long temporaryDirectories() throws IOException {
		try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			return files.filter(f -> f.getFileName().toString().startsWith("load_logger_")).count();
		}
	}

	@Test
	void columnsGoToFilesAndRows() throws Exception {
		long temporaryDirectories = temporaryDirectories();
		assertEquals(List.of(), load("logger1.txt"));
		assertEquals(1, number("SELECT count(p) FROM MachDbDataSetProperty p WHERE p.propertyType = 'P'"
				+ " AND p.property = 'SCAN_INTERVAL'"));
		assertEquals(1, number("SELECT count(c) FROM MachDbCollection c WHERE c.collectionName = 'Log1'"
				+ " AND c.collectionType = 'T'"));
		assertEquals(2, number("SELECT count(p) FROM MachDbParameter p"));
		// Collection keywords in creation order: the time column first, then the file's three
		// columns.
		assertEquals(List.of("time", "T2", "N1", "STATE"), EntityManagerLib.getEm().createQuery(
				"SELECT k.keywordName FROM MachDbCollectionKeyword k ORDER BY k.collectionKeywordOid").getResultList());
		assertEquals(1, number("SELECT count(t) FROM MachDbTimeIndexed t"));
		// Four value rows in all, one per column, and only the time column's row is flagged as the
		// time column.
		assertEquals(1, number("SELECT count(v) FROM MachDbTimeIndexedValues v, MachDbCollectionKeyword k"
				+ " WHERE v.coordinateKeywordOid = k.collectionKeywordOid AND v.timeColumn = 'Y' AND k.keywordName = 'time'"));
		assertEquals(4, number("SELECT count(v) FROM MachDbTimeIndexedValues v"));
		// Times are 8-byte epoch milliseconds; after reading the first, skipping three longs
		// reaches the fifth row, 12:30:00.500.
		try (DataInputStream times = new DataInputStream(Files.newInputStream(dir.resolve("1/0")))) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss.SSS");
			assertEquals(format.parse("20261201 101500.000").getTime(), times.readLong());
			times.skipNBytes(3 * 8);
			assertEquals(format.parse("20261201 123000.500").getTime(), times.readLong());
		}
		// Nine rows of 4-byte floats make 36 bytes.
		assertEquals(9 * 4, Files.size(dir.resolve("1/1")));
		assertEquals(temporaryDirectories, temporaryDirectories());
		assertEquals(0, handlesOn(dir.resolve("input.txt")));
	}

	@Test
	void reloadingKeepsOrReplacesTheFiles() throws Exception {
		assertEquals(List.of(), load("logger1.txt"));
		// File 1/2 holds N1; reloading the same file must leave it unchanged byte for byte.
		byte[] speeds = Files.readAllBytes(dir.resolve("1/2"));
		assertEquals(List.of(), load("logger1.txt"));
		assertArrayEquals(speeds, Files.readAllBytes(dir.resolve("1/2")));
		// Dropping a blank line before the closing $ is still accepted.
		assertEquals(List.of(), load("logger1.txt", "\n\n$", "\n$"));
		// Changing the first row's N1 to 1234 replaces the file's contents without adding value
		// rows.
		assertEquals(List.of(), load("logger1.txt", "59.1,1000", "70.5,1234"));
		try (DataInputStream in = new DataInputStream(Files.newInputStream(dir.resolve("1/2")))) {
			assertEquals(1234f, in.readFloat());
		}
		assertEquals(4, number("SELECT count(v) FROM MachDbTimeIndexedValues v"));
		// Loading logger2 as Log1 replaces the columns: two value rows remain, and the keyword and
		// parameter sets move to set 2.
		assertEquals(List.of(), load("logger2.txt", "'Log2'", "'Log1'"));
		assertEquals(2, number("SELECT count(v) FROM MachDbTimeIndexedValues v"));
		assertEquals(2, number("SELECT t.keywordSet FROM MachDbTimeIndexed t"));
		assertEquals(2, number("SELECT t.parameterSet FROM MachDbTimeIndexed t"));
	}

	@Test
	void aFailedMoveLeavesTheNextLoadFree() throws Exception {
		// A non-empty directory at the path of file 1/1 makes moving that file into place fail,
		// giving one message; once the directory is removed, the next load succeeds, so the
		// failure leaves nothing behind that blocks it.
		Files.createDirectories(dir.resolve("1/1/x"));
		assertEquals(1, load("logger1.txt").size());
		Files.delete(dir.resolve("1/1/x"));
		assertEquals(List.of(), load("logger1.txt"));
		assertEquals(4, number("SELECT count(v) FROM MachDbTimeIndexedValues v"));
	}

	@Test
	void badFilesAreRefusedWithAMessage() throws Exception {
		// Each broken file gives exactly one message, and afterwards no data set exists, so
		// refused files store nothing.
		assertEquals(List.of("Section $FormatRev had value 3 but expected 2"), load("logger1.txt", "\n2\n", "\n3\n"));
		assertEquals(List.of("Wrong number of values: 3 Expected 4"), load("logger1.txt", "59.2,1100,\"IDLE\"", "59.2,1100"));
		assertEquals(List.of("Invalid numeric value: x"), load("logger1.txt", "59.2,1100", "x,1100"));
		assertEquals(List.of("Contents not terminated by $"), load("logger1.txt", "\n$\n", "\n"));
		// Keeping only the first 18 lines cuts the file before its $DataTypes section.
		assertEquals(List.of("Section $DataTypes has expected but null was found."), load(sample("logger1.txt").subList(0, 18)));
		assertEquals(0, number("SELECT count(d) FROM MachDbDataSet d"));
	}
}
