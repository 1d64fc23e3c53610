// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.TransmissaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.ImportacaoZipState;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioInconsistenciaFiltro;

import org.springframework.web.multipart.MultipartFile;

import org.springframework.stereotype.Component;

/**
 * Fallback with no transmission in this program: the change of the sending time has no host to tell and does nothing; importing, lots and the inconsistency report throw UnsupportedOperationException.
 */
@Component
public class TransmissaoIntegrationEsusFallbackService implements TransmissaoIntegrationEsusService {

  @Override
  public void importarFichas(final MultipartFile file) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ImportacaoZipState importacaoArquivo() {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] gerarRelatorioInconsistenciaFichas(final RelatorioInconsistenciaFiltro filtro) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void gerarLote() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void alterarHorarioEnvio() {
  }
}
