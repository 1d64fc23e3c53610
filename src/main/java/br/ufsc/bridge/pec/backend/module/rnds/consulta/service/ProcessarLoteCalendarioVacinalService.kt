package br.ufsc.bridge.pec.backend.module.rnds.consulta.service

import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.RegistroCalendarioVacinalRndsUpsertCommand
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.ConsultaRndsResponseDto
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.CriancaRosterDto
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.RegistroCalendarioVacinalRndsDto
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Processa a resposta de um lote do calendário vacinal da RNDS de forma atômica e por
 * lote: faz upsert dos registros e registra o progresso (borda incremental) na mesma
 * transação. Se o registro do progresso falhar, o upsert também é desfeito.
 */
@Service
class ProcessarLoteCalendarioVacinalService(
    private val registrosUpsert: RegistroCalendarioVacinalRndsUpsertCommand,
    private val controleService: ControleCalendarioVacinalRndsService,
    private val calendarioVacinalAtrasadoExtractor: CalendarioVacinalAtrasadoExtractor,
) {

    @Transactional
    fun execute(municipioId: Long, lote: List<CriancaRosterDto>, resposta: ConsultaRndsResponseDto) {
        registrosUpsert.execute(resposta.registros.map { registro ->
            RegistroCalendarioVacinalRndsDto(
                registro.id,
                registro.carga,
                registro.atualizadoEm,
                calendarioVacinalAtrasadoExtractor.execute(registro),
            )
        })
        // With the default REQUIRED propagation, this call joins the current transaction. The
        // border therefore advances only when the upsert commits. It also runs when
        // resposta.registros is empty, but lote must not be empty.
        controleService.registrarProgressoLote(
            municipioId = municipioId,
            lote = lote,
            cargaAtual = resposta.cargaAtual,
        )
    }

}
