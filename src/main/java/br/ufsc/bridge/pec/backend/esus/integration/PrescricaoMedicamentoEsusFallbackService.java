/*
 * Implements PrescricaoMedicamentoEsusService with both printing operations unavailable:
 * imprimirMedicamentos and reimprimirMedicamentos each throw UnsupportedOperationException
 * whatever the input, so callers never get a byte array from this bean.
 */
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.PrescricaoMedicamentoEsusService;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto;
import br.ufsc.bridge.pec.backend.integration.model.ReimpressaoReceitaMedicamentosDto;

import org.springframework.stereotype.Component;

@Component
public class PrescricaoMedicamentoEsusFallbackService implements PrescricaoMedicamentoEsusService {
  @Override
  public byte[] imprimirMedicamentos(final ImpressaoMedicamentosDto impressaoMedicamentosDto, final String numeroSncr) {
    throw new UnsupportedOperationException();

  }

  @Override
  public byte[] reimprimirMedicamentos(final ReimpressaoReceitaMedicamentosDto input) {
    throw new UnsupportedOperationException();
  }
}
