package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateEdicao
internal object ValidateEdicao1Id : KProperty1<AtividadeColetivaInput, Long?> by AtividadeColetivaInput::id
