/*
 * Pairs the date of a citizen's last procedure with the kind it was.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import java.time.LocalDate

data class AcompanhamentoCidadaosVinculadosUltimoProcedimento(
    val data: LocalDate,
    val tipo: AcompanhamentoCidadaosVinculadosTipoUltimoProcedimentoEnum
)
