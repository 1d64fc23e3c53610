package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateCommon
internal object ValidateCommon8AtividadeEducacaoPse : KProperty1<AtividadeColetivaInput, Boolean> by AtividadeColetivaInput::atividadeEducacaoPse
