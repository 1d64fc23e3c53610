package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import java.time.LocalDate
import kotlin.reflect.KProperty1

// Property reference used by validateCommon
internal object ValidateCommon4DataAtividade : KProperty1<AtividadeColetivaInput, LocalDate> by AtividadeColetivaInput::dataAtividade
