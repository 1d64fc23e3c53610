// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.ExportacaoZipEsusService;
import java.io.ByteArrayInputStream;

import org.springframework.stereotype.Component;

/**
 * Fallback with no zip export: both calls throw UnsupportedOperationException.
 */
@Component
public class ExportacaoZipEsusFallbackService implements ExportacaoZipEsusService {

  @Override
  public ByteArrayInputStream generateZip(final long id) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void saveHistorico(final long id, final Long profissionalId, final String nomeProfissional, final Long cboId) {
    throw new UnsupportedOperationException();
  }
}
