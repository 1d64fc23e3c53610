package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateCommon
internal object ValidateCommon6TurnoEnum : KProperty1<AtividadeColetivaInput, CdsTurnoDbEnum> by AtividadeColetivaInput::turnoEnum
