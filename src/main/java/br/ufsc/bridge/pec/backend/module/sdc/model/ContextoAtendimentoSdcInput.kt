package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.model.GrupoDengueEnum
import java.time.LocalDate

/**
 * The attendance the decision support is asked about: whose record, when, and of which kind.
 * atendimentoProfissionalId names the attendance itself, whose own records then count as current,
 * not as history.
 */
data class ContextoAtendimentoSdcInput(
    val prontuarioId: Long,
    val dataAtendimento: LocalDate,
    val isProfissionalAcs: Boolean,
    val isGravidezMultipla: Boolean,
    val isPuerpera: Boolean,
    val atendimentoProfissionalId: Long? = null,
    val tipoAtendimento: TipoAtendimentoProfissionalEnum? = null,
    val isRegistroTardio: Boolean = false,
    val isAtendimentoPreNatal: Boolean = false,
    val grupoDengue: GrupoDengueEnum? = null,
)
