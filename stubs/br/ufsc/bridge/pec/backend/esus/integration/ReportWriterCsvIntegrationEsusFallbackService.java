// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.ReportWriterCsvIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Fallback with no legacy CSV writer: it throws UnsupportedOperationException.
 */
@Component
public class ReportWriterCsvIntegrationEsusFallbackService implements ReportWriterCsvIntegrationEsusService {

  @Override
  public ReportWriteableCsv reportWriterCsv(final Map<String, ?> parametros) {
    throw new UnsupportedOperationException();
  }
}
