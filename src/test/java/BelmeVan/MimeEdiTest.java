/*
 * Drives PartOutputStream, which decodes a MIME part body written in chunks. It saves the body to
 * a file named from the part headers, or keeps it in memory, and reports each saved file through
 * onPartFile. EdiParserSettings is driven through config strings: validator choice and flags,
 * validation levels, XML comment mode, schema files and the schema cache, delegation of unknown
 * settings to an owner, and handling of segment events by validation level.
 */
package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MIME parts saved by PartOutputStream and the EDI parser settings. */
public class MimeEdiTest
{
	/** Records what onPartFile reports; the CMS callbacks do nothing here. */
	static class Recorder implements CmsSettings, PartFileSettings
	{
		/**
		 * Each entry is the file name followed by the temporary, name-modified and path-modified
		 * flags, joined by |.
		 */
		Vector<String> calls = new Vector<String>();
		boolean refuse = false;

		public void onPartFile(String fileName, String contentType, boolean temporaryFile, boolean fileNameModified, boolean pathModified)
		{
			calls.add(fileName + "|" + temporaryFile + "|" + fileNameModified + "|" + pathModified);
			// With refuse set the callback throws, which lets a test check that no file is left
			// behind.
			if (refuse)
				throw new CmsException(5, "refused");
		}

		public void handleStatus(int statusCode, String errorMessage) {}
		public void handleText(String category, String field, String format, String text) {}
		public void handleBinary(String category, String field, String format, byte[] data) {}
		public void handleStatusDetail(int level, String message, String category) {}
		public int getLogLevel() { return 0; }
		public void writeLog(String name, byte[] data, int offset, int size) {}
		public void appendLog(String name, byte[] data, int offset, int size) {}
		public boolean isEnabled() { return true; }
	}

	@TempDir
	Path dir;

	private static void send(PartOutputStream part, String... chunks) throws Exception
	{
		for (String chunk : chunks)
		{
			part.write(chunk.getBytes(StandardCharsets.ISO_8859_1));
			part.flush();  // each chunk is decoded on its own
		}
		part.close();
	}

	private String read(String name) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so file contents compare exactly with the
		// expected strings.
		return Files.readString(dir.resolve(name), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void savesDecodedPartsToNamedFiles() throws Exception
	{
		String d = dir.toString();
		Recorder rec = new Recorder();

		// base64, Content-Disposition filename with a path and bad characters; quanta cut across chunks
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		String b64 = "Content-Type: application/edi-x12\r\nContent-Transfer-Encoding: base64\r\n"
			+ "Content-Disposition: attachment; filename=\"C:\\\\in\\\\in*v?o<i>c|e:.x12\"";
		// The chunks split base64 quanta: the first leaves IF pending, and the text completes only
		// after dvcmxk\r\nIQ and ==; the raw stream gets the encoded text unchanged, CRLF
		// included.
		send(new PartOutputStream(d, b64, false, raw, null, rec, "", -1), "SGVsbG8sIF", "dvcmxk\r\nIQ", "==");
		// The path is cut to its last part and * ? < > | : are removed, so the name becomes
		// invoice.x12 and is reported as modified.
		assertEquals("Hello, World!", read("invoice.x12"));
		assertEquals("SGVsbG8sIFdvcmxk\r\nIQ==", raw.toString());
		assertEquals("invoice.x12|false|true|false", rec.calls.get(0));

		// the same name again, quoted-printable in raw mode: escape and soft break cut across chunks
		raw.reset();
		String qp = "Content-Type: application/edi-x12\r\nContent-Transfer-Encoding: quoted-printable\r\n"
			+ "Content-Disposition: attachment; filename=invoice.x12";
		PartOutputStream part = new PartOutputStream(d, qp, true, raw, null, rec, "", -1);
		part.setRawMode(true);
		// The escapes =3D and =41 and the soft break =CRLF are split across chunks, while =ZZ is
		// not hex and is kept, giving ISA*00=12~A=ZZ.
		send(part, "ISA*00=", "3D1=", "\r\n2~=4", "1=ZZ");
		// invoice.x12 already exists, so the part goes to invoice-duplicate-1.x12, and the
		// callback gets the requested name with the path flag set.
		assertEquals("ISA*00=12~A=ZZ", read("invoice-duplicate-1.x12"));
		assertEquals(dir.resolve("invoice-duplicate-1.x12").toString(), part.getFilePath());
		// In raw mode the raw stream receives the decoded bytes too.
		assertEquals("ISA*00=12~A=ZZ", raw.toString());
		assertEquals("invoice.x12|false|false|true", rec.calls.get(1));

		// quoted-printable without decode is kept as it is
		send(new PartOutputStream(d, qp.replace("invoice", "kept"), false, null, null, rec, "", -1), "a=3Db");
		assertEquals("a=3Db", read("kept.x12"));
	}

	@Test
	public void picksTheNameAsTryFileNameSays() throws Exception
	{
		String d = dir.toString();
		Recorder rec = new Recorder();
		String typeName = "Content-Type: application/edifact; name=\"order.edifact\"";
		String alt = "Content-Disposition: attachment; filename=\"alt.edi\"";

		send(new PartOutputStream(d, typeName, false, null, null, rec, alt, 2), "1");
		send(new PartOutputStream(d, typeName, false, null, null, rec, "", 1), "2");
		// Here -1 takes the filename from the alternative headers when Content-Type has none.
		send(new PartOutputStream(d, "Content-Type: text/plain", false, null, null, rec, alt, -1), "3");
		send(new PartOutputStream(d, "Content-Type: text/plain", false, null, null, rec, alt, 2), "4");
		assertEquals("1", read("order.edifact"));
		assertEquals("3", read("alt.edi"));
		assertEquals("order.edifact|false|false|false", rec.calls.get(0));
		assertEquals("|true|false|false", rec.calls.get(1));  // 1 looks only at the alternative headers' ...
		assertEquals("alt.edi|false|false|false", rec.calls.get(2));
		assertEquals("|true|false|false", rec.calls.get(3));  // ... and 2 only at Content-Type
		// Unnamed parts are still saved, as temporary files, so the folder holds four files.
		assertEquals(4, new File(d).list().length);

		// no name: a time-stamped file whose extension follows the Content-Type
		String[][] types = { { "application/EDI-X12", ".x12" }, { "application/edifact", ".edifact" },
			{ "application/xml", ".xml" }, { "text/plain", ".edi" } };
		for (String[] type : types)
		{
			// Each type gets its own folder, so list()[0] is the only file; null settings are
			// accepted.
			String sub = dir.resolve("t" + type[1]).toString();
			send(new PartOutputStream(sub, "Content-Type: " + type[0], false, null, null, null, "", -1), "x");
			String name = new File(sub).list()[0];
			// The name is a year, five two-digit fields and milliseconds; the extension follows
			// the type regardless of case, and text/plain falls back to .edi.
			assertTrue(name.matches("\\d{4}(-\\d\\d){5}-\\d{3}\\" + type[1]), name);
		}
	}

	@Test
	public void keepsInMemoryAndSkipsCertExchange() throws Exception
	{
		Recorder rec = new Recorder();
		// An empty folder keeps the decoded part in memory for getData.
		PartOutputStream mem = new PartOutputStream("", "Content-Transfer-Encoding: base64", false, null, null, rec, "", -1);
		send(mem, "QUJD");
		assertEquals("ABC", new String(mem.getData(), StandardCharsets.ISO_8859_1));

		// a final flush that fails is not taken for a whole part
		PartOutputStream full = new PartOutputStream("", "Content-Type: text/plain", false, null, new OutputStream()
		{
			public void write(int b) throws IOException { throw new IOException("disk full"); }
		}, null, "", -1);
		// The single byte is buffered, so the failure shows only when close flushes it.
		full.write('x');
		assertThrows(IOException.class, full::close);

		// a certificate exchange part is neither saved nor reported
		PartOutputStream cert = new PartOutputStream(dir.toString(), "Content-Type: application/ediint-cert-exchange+xml\r\n"
			+ "Content-Disposition: attachment; filename=cert.xml", false, null, null, rec, "", -1);
		send(cert, "<cert/>");
		// The only recorded call belongs to the in-memory part, so the cert-exchange part never
		// reached onPartFile.
		assertEquals(1, rec.calls.size());
		assertEquals(0, new File(dir.toString()).list().length);

		// a part refused by onPartFile leaves no file
		rec.refuse = true;
		// onPartFile runs inside the constructor, so the refusal surfaces there before any byte is
		// written.
		CmsException e = assertThrows(CmsException.class, () -> new PartOutputStream(dir.toString(),
			"Content-Disposition: attachment; filename=no.edi", false, null, null, rec, "", -1));
		assertEquals(5, e.getCode());
		assertFalse(Files.exists(dir.resolve("no.edi")));
	}

	private static String schemaFile()
	{
		return new File("src/test/resources/schema810.xml").getAbsolutePath();
	}

	@Test
	public void ediSettingsReadAndWriteEachSetting() throws Exception
	{
		// With no owner, unknown settings end at the base settings.
		EdiParserSettings s = new EdiParserSettings(null);
		for (String setting : new String[] { "ISA11IsRepetitionSeparator=false", "AllowSpaceCharAsComponentDelimiter=false",
			"CheckISAQualifiers=false", "X12AllowGS6DigitsDate=true", "OutputCommentsToJSON=false", "JSONElementPrefix=e_", "EDIStandard=0" })
			assertEquals("", s.config(setting));

		// the standard picks the validator and hands it the flags set before
		assertEquals("XsdValidator repetitionSeparator=false allowSpaceDelimiter=false checkIsaQualifiers=false"
			+ " allowGs6DigitsDate=true elementPrefix= outputComments=true root=", s.getText());
		// EDIStandard 0 picked the XSD validator, which got the four X12 flags but not the prefix
		// or comment flags; 6 picks the JSON validator, which gets prefix and comments but leaves
		// allowGs6DigitsDate false.
		s.config("EDIStandard=6");
		assertEquals("JsonValidator repetitionSeparator=false allowSpaceDelimiter=false checkIsaQualifiers=false"
			+ " allowGs6DigitsDate=false elementPrefix=e_ outputComments=false root=", s.getText());
		s.config("JSONElementPrefix=x_");
		// Flags set after the standard also reach the current validator.
		s.config("OutputCommentsToJSON=true");
		assertTrue(s.getText().endsWith(" elementPrefix=x_ outputComments=true root="));

		// validation level and XML comments as their texts say
		String[][] levels = { { "Warn", "1" }, { "Fail", "2" }, { "2", "2" }, { "None", "0" }, { "1", "1" } };
		for (String[] level : levels)
		{
			// The names map to levels None 0, Warn 1 and Fail 2, and digits pass through.
			s.config("StrictSchemaValidation=" + level[0]);
			assertEquals(level[1], s.config("StrictSchemaValidation"));
		}
		s.config("UseXMLComments=true");
		assertEquals("True", s.config("UseXMLComments"));
		s.config("UseXMLComments=false");
		assertEquals("False", s.config("UseXMLComments"));
		s.config("UseXMLComments=2");
		assertEquals(2, s.getXmlCommentsMode());
		// Mode 2 is kept but reads back as False.
		assertEquals("False", s.config("UseXMLComments"));
		assertThrows(CmsException.class, () -> s.config("UseXMLComments=maybe"));

		// a setting EdiParserSettings does not know goes to the base settings, and on to the owner's
		CmsException e = assertThrows(CmsException.class, () -> s.config("NoSuchSetting=1"));
		assertEquals("Unknown setting: NoSuchSetting", e.getMessage());
		BaseSettings owner = new BaseSettings(null)
		{
			String logMode = "off";

			@Override
			protected String readSetting(ConfigReader reader)
			{
				// Handles only LogMode and leaves every other name to the base class, which
				// rejects unknown ones.
				if (!reader.hasName("LogMode"))
					return super.readSetting(reader);
				if (reader.isReading())
					return logMode;
				logMode = reader.readString();
				return "";
			}
		};
		EdiParserSettings owned = new EdiParserSettings(owner);
		// The owned settings hand LogMode to the owner for both writing and reading.
		owned.config("LogMode=verbose");
		assertEquals("verbose", owned.config("LogMode"));
		// Other, given without a value, is unknown at both levels and throws.
		assertThrows(CmsException.class, () -> owned.config("Other"));
	}

	@Test
	public void ediSettingsListSchemasAndHandleSegmentEvents() throws Exception
	{
		Vector<String> events = new Vector<String>();
		EdiParserSettings s = new EdiParserSettings(null)
		{
			@Override
			public void onSegment(int code, String line, int segment, String type, String element, String str1, String str2, int pos1, int pos2, int exception)
			{
				events.add(code + ":" + line + ":" + element);
			}
		};
		s.config("AddSchemaFilename=" + schemaFile());
		// The schema tree prints with two spaces of indent per level, [min,max] for each segment,
		// and NOT USED for unused ones.
		assertEquals("810\r\n  BIG[1,1]\r\n  NTE[NOT USED]\r\n  N1Loop[0,200]\r\n    N1[1,1]\r\n    N3[0,2]\r\n",
			s.config("printSchemas"));
		s.config("AddSchemaFilename=" + schemaFile());
		// A second file is appended after a dashed separator line.
		assertTrue(s.config("printSchemas").contains("\r\n------------------------------------------\r\n810\r\n"));
		// findSegment searches inside loops: N1Loop holds N1 and N3.
		assertEquals(2, s.findSegment("N1Loop").getChildCount());
		assertNull(s.findSegment("REF"));
		assertThrows(CmsException.class, () -> s.config("AddSchemaFilename=" + schemaFile() + ".missing"));

		// cached schemas are loaded once until the cache is cleared
		s.config("CacheJSONSchemas=true");
		SchemaRoot first = SchemaCache.load(schemaFile());
		assertSame(first, SchemaCache.load(schemaFile()));
		s.config("ClearSchemaCache");
		assertNotSame(first, SchemaCache.load(schemaFile()));
		// Caching is switched off again because the flag changes what the static SchemaCache.load
		// returns for every caller.
		s.config("CacheJSONSchemas=false");

		// the validator's root schema is searched instead of the added files
		SchemaRoot other = new SchemaRoot("850");
		other.addChild(new SchemaElement("BEG", 1, 1, false));
		// With a delegate root only that root is searched, so BEG is found and N1 from the added
		// files is not.
		s.setDelegateRoot(other);
		assertNotNull(s.findSegment("BEG"));
		assertNull(s.findSegment("N1"));

		// Warn passes the event on, Fail throws, anything else ignores it
		s.config("StrictSchemaValidation=Warn");
		s.onSegmentEvent(7, "N1*ST", 3, "N1", "N101", "", "", 0, 2, 0);
		assertEquals("[7:N1*ST:N101]", events.toString());
		s.config("StrictSchemaValidation=Fail");
		CmsException e = assertThrows(CmsException.class, () -> s.onSegmentEvent(7, "N1*ST", 3, "N1", "N101", "", "", 0, 2, 0));
		// Fail throws code 1099 instead of calling onSegment.
		assertEquals(1099, e.getCode());
		s.config("StrictSchemaValidation=Off");
		s.onSegmentEvent(7, "N1*ST", 3, "N1", "N101", "", "", 0, 2, 0);
		assertEquals(1, events.size());
	}
}
