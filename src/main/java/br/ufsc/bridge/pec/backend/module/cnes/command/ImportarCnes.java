/*
 * Imports a CNES upload for one municipality, either a single XML file or a ZIP holding exactly
 * one XML entry. importar checks the extension first, and process then sends the upload to
 * processZip or processXml. Each route validates the XML against the XSD chosen by the file's own
 * VERSAO_XSD, then hands the content to ProcessarCnes. Validation and parsing read separate
 * streams, because the version lookup consumes the validation stream and rewinds it. The auditor
 * records the import only after processing returns without an exception.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.SafeXmlUtils;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ArquivoIncompativelException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ExtensaoInvalidaException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ValidacaoCnesException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.VersaoArquivoIncompativelException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ZipMultiplosArquivosXmlException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ZipNenhumXmlException;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ZipVazioException;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;

import com.google.common.collect.ImmutableSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.Location;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stax.StAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.Validator;

import lombok.RequiredArgsConstructor;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

@Component
@RequiredArgsConstructor
public class ImportarCnes {

    private static final Logger log = LoggerFactory.getLogger(ImportarCnes.class);

    private final ProcessarCnes processarCnes;
    private final ImportarCnesAuditor auditor;

    /**
     * Versions accepted in the VERSAO_XSD attribute; each one selects a classpath schema, so "3.1"
     * resolves to cnes/cnes_3.1.xsd.
     */
    private static final Set<String> VERSOES_VALIDAS = ImmutableSet.of(
            "2.1",
            "3.0",
            "3.1");

    private static final Set<String> EXTENSOES_VALIDAS = ImmutableSet.of(
            "zip",
            "xml");

    /**
     * A bad extension is rejected before any file work, and the audit entry is written only when
     * processing finishes. I/O failures are wrapped in HttpInternalServerError, while the
     * unchecked validation exceptions propagate unchanged.
     */
    public void importar(MultipartFile file, Long municipioId, UserPrincipal principal) {

        try {

            validateExtensao(file.getOriginalFilename());

            process(file, municipioId, principal);

            auditor.audit(municipioId, principal);

        } catch (IOException e) {

            throw new HttpInternalServerError("Erro ao importar arquivo do CNES.", e);

        }

    }

    /**
     * Lower-cases the extension, so "dados.XML" yields "xml" and matches the accepted sets.
     */
    private String getExtensaoArquivo(String fileName) {

        return StringUtils.lowerCase(FilenameUtils.getExtension(fileName));

    }

    private void validateExtensao(String fileName) {

        if (!EXTENSOES_VALIDAS.contains(getExtensaoArquivo(fileName))) {

            throw new ExtensaoInvalidaException();

        }

    }

    private void process(MultipartFile file, Long municipioId, UserPrincipal principal) throws IOException {

        if ("zip".equals(getExtensaoArquivo(file.getOriginalFilename()))) {

            processZip(file, municipioId, principal);

        } else {

            processXml(file, municipioId, principal);

        }

    }

    private void processZip(MultipartFile file, Long municipioId, UserPrincipal principal) throws IOException {

        final File zipTempFile = File.createTempFile("cnesZip" + Instant.now().toEpochMilli(), ".tmp");

        // createTempFile has already created the file on disk, so it is removed here before the
        // upload is transferred to that path; a failed removal is only logged.
        if (zipTempFile.exists() && !zipTempFile.delete()) {

            log.warn("Não foi possível limpar o arquivo zip temporário: " + zipTempFile.getName());

        }

        file.transferTo(zipTempFile);

        try (ZipFile zipFile = new ZipFile(zipTempFile)) {

            // An archive with no entries at all gets its own error, distinct from one that has
            // entries but no XML.
            if (zipFile.size() == 0) {

                throw new ZipVazioException();

            }

            final ZipEntry xmlEntry = extractXml(zipFile);

            // The entry is fully buffered because loadVersion calls reset, and a
            // ByteArrayInputStream supports reset by rewinding to its start.
            final ByteArrayInputStream stream = new ByteArrayInputStream(IOUtils.toByteArray(zipFile.getInputStream(xmlEntry)));

            validateXsd(stream);

            final File xmlTempFile = File.createTempFile("cnesXml" + Instant.now().toEpochMilli(), ".tmp");

            // Parsing reads the entry a second time, straight from the ZIP into its own temporary
            // file, since the buffered stream was consumed by validation.
            FileUtils.copyInputStreamToFile(zipFile.getInputStream(xmlEntry), xmlTempFile);

            processarCnes.parseAndDelete(xmlTempFile, municipioId, principal);

        } finally {

            // This runs whether processing succeeded or threw, so the copied ZIP is removed on
            // every exit from the try block.
            if (!zipTempFile.delete()) {

                log.warn("Não foi possível remover o arquivo zip temporário: " + zipTempFile.getName());

            }

        }

    }

    /**
     * Matches entries by lower-cased extension anywhere in the archive, subfolders included, and
     * requires exactly one. Zero matches throw ZipNenhumXmlException, and two or more throw
     * ZipMultiplosArquivosXmlException.
     */
    private ZipEntry extractXml(ZipFile zipFile) {

        List<? extends ZipEntry> xmlEntries = zipFile.stream()
                .filter(entry -> "xml".equals(getExtensaoArquivo(entry.getName())))
                .collect(Collectors.toList());

        if (xmlEntries.isEmpty()) {

            throw new ZipNenhumXmlException();

        } else if (xmlEntries.size() > 1) {

            throw new ZipMultiplosArquivosXmlException();

        }

        return xmlEntries.get(0);

    }

    private void processXml(MultipartFile file, Long municipioId, UserPrincipal principal) throws IOException {

        // Validation reads the upload into memory so that loadVersion can reset it; parsing opens
        // its own stream from the upload.
        validateXsd(new ByteArrayInputStream(file.getBytes()));

        processarCnes.parse(file.getInputStream(), municipioId, principal);

    }

    /**
     * Reads VERSAO_XSD from the IDENTIFICACAO element, then rewinds the stream so validation can
     * read the document again from the start. Callers must pass a stream whose reset returns to
     * the beginning. A missing or empty attribute becomes an XMLStreamException, which is reported
     * as an incompatible file.
     */
    private String loadVersion(InputStream stream) throws XMLStreamException, IOException {

        final String version = SafeXmlUtils.getAttributeValue(stream, "IDENTIFICACAO", "VERSAO_XSD");

        stream.reset();

        if (StringUtils.isEmpty(version)) {

            throw new XMLStreamException("Tag VERSAO_XSD não encontrada.");

        }

        return version;

    }

    /**
     * An unlisted version throws ValidacaoCnesException. validateXsd does not catch it, so it
     * reaches the caller unchanged.
     */
    private String getXsdPath(String version) {

        if (!VERSOES_VALIDAS.contains(version)) {

            throw new ValidacaoCnesException("Versão de arquivo incompatível.");

        }

        return String.format("cnes/cnes_%s.xsd", version);

    }

    private Schema getSchema(String version) throws SAXException, IOException {

        return SafeXmlUtils.createSchemaFactory().newSchema(new ClassPathResource(getXsdPath(version)).getURL());

    }

    /**
     * Turns every checked failure from version lookup, schema loading or validation into an
     * unchecked CNES exception through handleValidateXsdException.
     */
    private void validateXsd(InputStream stream) {

        try {

            final String version = loadVersion(stream);

            final Schema schema = getSchema(version);

            final Validator validator = SafeXmlUtils.createValidator(schema);

            validator.validate(new StAXSource(SafeXmlUtils.createXmlStreamReader(stream)));

        } catch (SAXException | XMLStreamException | IOException e) {

            handleValidateXsdException(e);

        }

    }

    /**
     * An IOException becomes VersaoArquivoIncompativelException. A SAXParseException is checked
     * before any stream location and reports the schema error's line and column. An
     * XMLStreamException carrying a location reports that position, and anything else is wrapped
     * with no position.
     */
    private void handleValidateXsdException(Exception e) {

        Location location = null;

        if (e instanceof IOException) {

            throw new VersaoArquivoIncompativelException(e);

        }

        if (e instanceof XMLStreamException) {

            location = ((XMLStreamException) e).getLocation();

        }

        if (e instanceof SAXParseException) {

            throw new ArquivoIncompativelException(((SAXParseException) e).getLineNumber(), ((SAXParseException) e).getColumnNumber(), e);

        }

        if (location != null) {

            throw new ArquivoIncompativelException(location.getLineNumber(), location.getColumnNumber(), e);

        }

        throw new ArquivoIncompativelException(e);

    }

}
