package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateCommon
internal object ValidateCommon7NumeroParticipantes : KProperty1<AtividadeColetivaInput, Int> by AtividadeColetivaInput::numeroParticipantes
