/*
 * Parses a CNES XML import with a SAX parser built by a hardened factory, passing the events to a
 * handler made for the given municipality and user. parseAndDelete opens a file, parses it, and
 * always tries to delete it afterwards. Both methods are marked @Async.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.SafeXmlUtils;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ValidacaoCnesException;
import br.ufsc.bridge.pec.backend.module.cnes.factory.CnesSaxHandlerFactory;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Future;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class ProcessarCnes {

	private final static Logger log = LoggerFactory.getLogger(ProcessarCnes.class);

	private final CnesSaxHandlerFactory cnesSaxHandlerFactory;

	@Async
	public Future<Boolean> parseAndDelete(File file, Long municipioId, UserPrincipal principal) {
		try (FileInputStream inputStream = new FileInputStream(file)) {
			// The call goes directly to this instance, so Spring's async proxy is not involved and
			// parsing runs inside this method's execution.
			return parse(inputStream, municipioId, principal);
		} catch (Exception e) {
			throw new HttpInternalServerError("Erro ao importar arquivo do CNES.", e);
		} finally {
			// The delete runs on success and on failure alike. If it fails, only a warning is
			// logged.
			if (!file.delete()) {
				log.warn("Não foi possível remover o arquivo xml temporário: " + file.getName());
			}
		}
	}

	@Async
	public Future<Boolean> parse(InputStream stream, Long municipioId, UserPrincipal principal) {
		try {
			SAXParserFactory factory = SafeXmlUtils.createSAXParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(stream, cnesSaxHandlerFactory.createHandler(municipioId, principal));
		} catch (ValidacaoCnesException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpInternalServerError("Erro ao importar arquivo do CNES.", e);
		}

		// Reached only when parsing finished without throwing.
		return new AsyncResult(true);
	}

	public ProcessarCnes(final CnesSaxHandlerFactory cnesSaxHandlerFactory) {
		super();
		this.cnesSaxHandlerFactory = cnesSaxHandlerFactory;
	}

}
