// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.EvolucaoSoapIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoIndividualDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoVacinacaoDto;

import org.springframework.stereotype.Component;

/**
 * Fallback with no printing support: every print throws UnsupportedOperationException.
 */
@Component
public class EvolucaoSoapIntegrationEsusFallbackService implements EvolucaoSoapIntegrationEsusService {

  @Override
  public byte[] imprimirAtendimentoIndividual(final ImpressaoAtendimentoIndividualDto dto) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] imprimirAtendimentoVacinacao(final ImpressaoAtendimentoVacinacaoDto dto) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] imprimirAtendimentoIndividualParaAssinaturaDigital(final ImpressaoAtendimentoIndividualDto dto) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] imprimirAtendimentoVacinacaoParaAssinaturaDigital(final ImpressaoAtendimentoVacinacaoDto dto) {
    throw new UnsupportedOperationException();
  }
}
