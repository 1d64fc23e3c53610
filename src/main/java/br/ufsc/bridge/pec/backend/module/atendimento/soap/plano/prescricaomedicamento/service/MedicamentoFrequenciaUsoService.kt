/*
 * Calls the frequency registration from a separate bean and logs any exception instead of
 * rethrowing it, so a counting failure does not reach the caller. Because the call goes through
 * another Spring bean, that bean's @Transactional method runs in its own transaction boundary.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.MedicamentoPlanoInput
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class MedicamentoFrequenciaUsoService(
    private val medicamentoFrequenciaUsoRegistroService: MedicamentoFrequenciaUsoRegistroService
) {
    private val logger = LoggerFactory.getLogger(MedicamentoFrequenciaUsoService::class.java)

    fun registrar(medicamentos: List<MedicamentoPlanoInput>?) {
        try {
            medicamentoFrequenciaUsoRegistroService.registrar(medicamentos)
        } catch (ex: Exception) {
            logger.error("Falha ao registrar a frequência de uso dos medicamentos (tb_aplicacao_medicamento/tb_medicamento_catmat)", ex)
        }
    }
}
