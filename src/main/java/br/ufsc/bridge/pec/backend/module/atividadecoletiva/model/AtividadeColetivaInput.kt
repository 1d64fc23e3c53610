/*
 * Immutable data class holding the values of one collective activity record: its type, responsible
 * assignment, date, shift and participant count are required, while the location fields, two
 * flags, procedure, thematic sets, notes and per-citizen lists are optional. It holds no logic and
 * checks none of its fields.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.model

import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.ufsc.bridge.pec.model.enums.PraticaSaudeEnum
import br.ufsc.bridge.pec.model.enums.PublicoAlvoEnum
import br.ufsc.bridge.pec.model.enums.TemaReuniaoEnum
import br.ufsc.bridge.pec.model.enums.TemaSaudeEnum
import br.ufsc.bridge.pec.model.enums.TipoAtividadeEnum
import java.time.LocalDate

/**
 * Any field left out takes its default: null for the optional ids and texts, false for both flags,
 * and empty sets or lists. The Set fields drop duplicate ids or enum values.
 */
data class AtividadeColetivaInput(
    val id: Long? = null,
    val tipoAtividadeEnum: TipoAtividadeEnum,
    val lotacaoResponsavelId: Long,
    val lotacaoEnvolvidaIds: Set<Long> = emptySet(),
    val dataAtividade: LocalDate,
    val turnoEnum: CdsTurnoDbEnum,
    val numeroParticipantes: Int,
    val unidadeSaudeLocalAtividadeId: Long? = null,
    val inepLocalAtividadeId: Long? = null,
    val outraLocalidade: String? = null,
    val atividadeEducacaoPse: Boolean = false,
    val atividadeSaudePse: Boolean = false,
    val procedimentoId: Long? = null,
    val temaReuniaoEnums: Set<TemaReuniaoEnum> = emptySet(),
    val temaSaudeEnums: Set<TemaSaudeEnum> = emptySet(),
    val praticaSaudeEnums: Set<PraticaSaudeEnum> = emptySet(),
    val publicoAlvoEnums: Set<PublicoAlvoEnum> = emptySet(),
    val anotacoes: String? = null,
    val participantes: List<AtividadeColetivaRegistroParticipanteInput> = emptyList(),
    val observacoes: List<AtividadeColetivaObservacaoCidadaoInput> = emptyList(),
)
