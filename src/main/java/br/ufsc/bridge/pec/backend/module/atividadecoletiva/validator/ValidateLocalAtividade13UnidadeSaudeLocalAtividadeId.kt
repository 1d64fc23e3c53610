package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateLocalAtividade
internal object ValidateLocalAtividade13UnidadeSaudeLocalAtividadeId : KProperty1<AtividadeColetivaInput, Long?> by AtividadeColetivaInput::unidadeSaudeLocalAtividadeId
