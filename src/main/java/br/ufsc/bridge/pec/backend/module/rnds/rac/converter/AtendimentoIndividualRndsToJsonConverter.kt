/*
 * Builds the FHIR bundle JSON text for one individual care record by filling JSON templates from
 * the shared file cache with values from an AtendimentoIndividualRndsDto. convert first has
 * buildResources turn conditions, procedures, care plan, measures, allergies, certificates and
 * milestones into resources, numbering each from 2 upward. It then adds the composition and the
 * encounter ahead of those resources. Both refer to the entries through "urn:uuid:transient-N"
 * strings. The encounter reads the uuid fields that buildResources wrote on conditions and
 * procedures, so resources must be built before the encounter.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.converter

import br.gov.bradebex.esus.model.res.enums.TipoAtendimentoDbEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.ConditionRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.MarcoDesenvolvimentoInfantilRndsConverter
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConverter
import br.ufsc.bridge.pec.backend.module.rnds.atestado.converter.AtestadoRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionOrigemRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.CaraterAtendimentoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.MotivoDesfechoOdontoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.MotivoDesfechoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.ProcedenciaAtendimentoRndsEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull

import com.jayway.jsonpath.DocumentContext

import org.springframework.stereotype.Component

/**
 * Spring component that owns no state of its own beyond the injected converters and the cache, so
 * every call builds fresh documents from the templates.
 */
@Component
class AtendimentoIndividualRndsToJsonConverter(
    private val conditionConverter: ConditionRndsToJsonConverter,
    private val carePlanConverter: CarePlanRndsToJsonConverter,
    private val allergyIntoleranceConverter: AllergyIntoleranceRndsToJsonConverter,
    private val procedureConverter: ProcedureRndsToJsonConverter,
    private val observationMeasuresConverter: ObservationMeasuresConverter,
    private val atestadoConverter: AtestadoRndsToJsonConverter,
    private val marcoDesenvolvimentoConverter: MarcoDesenvolvimentoInfantilRndsConverter,
    private val jsonFileCache: JsonFileCache
) {

    /**
     * Every template name is resolved under the "rnds/" folder of the cache, for example
     * "BundleRAC.json" becomes "rnds/BundleRAC.json".
     */
    internal fun loadJsonFileToJsonObject(path: String): DocumentContext {
        return jsonFileCache.get("rnds/$path")
    }

    /**
     * Returns the serialized bundle; entries are appended in the order composition, encounter,
     * then resources in the order buildResources produced them.
     */
    fun convert(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto): String {
        val bundle = loadJsonFileToJsonObject("BundleRAC.json")
        // Built before the encounter because buildResources assigns the uuid fields that the
        // encounter's reason and diagnosis references read.
        val resources = buildResources(atendimentoIndividualRndsDto)

        // One section per resource plus one more for number 1, which no resource takes because
        // resource numbering starts at 2; with two conditions and one procedure the size is 4.
        val sectionSize = 1 + resources.size
        // The identifier system is the fixed naming-system prefix followed by
        // identificadorSolicitante, and the timestamp is the care start date.
        bundle
            .set("$.identifier.system", "http://www.bradebex.gov.br/fhir/r4/NamingSystem/BRRNDS-${atendimentoIndividualRndsDto.identificadorSolicitante}")
            .set("$.identifier.value", atendimentoIndividualRndsDto.codigoUnicoSistemaOrigem)
            .set("$.timestamp", DateUtils.parseDate(atendimentoIndividualRndsDto.dataAtendimento))
            .add("$.entry", buildComposition(atendimentoIndividualRndsDto, sectionSize).json())
            .add("$.entry", buildEncounter(atendimentoIndividualRndsDto).json())

        resources.forEach {
            bundle.add("$.entry", it.json())
        }

        return bundle.jsonString()
    }

    /**
     * Fills subject, date, author and category, then appends one section entry per number from 1
     * to sectionSize pointing at "urn:uuid:transient-N".
     */
    internal fun buildComposition(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto, sectionSize: Int): DocumentContext {
        val composition = loadJsonFileToJsonObject("CompositionRAC.json")

        composition
            .set("$.resource.subject.identifier.value", atendimentoIndividualRndsDto.identificacaoCidadao)
            .set("$.resource.date", DateUtils.parseDate(atendimentoIndividualRndsDto.dataAtendimento))
            .set("$.resource.author[0].identifier.value", atendimentoIndividualRndsDto.cnesUnidadeSaude)
            .set("$.resource.category[0].coding[0].code", atendimentoIndividualRndsDto.modalidadeAssistencial)

        // Without an idRnds the whole relatesTo array is removed, so the template's placeholder
        // link never reaches the output.
        if (atendimentoIndividualRndsDto.idRnds != null) {
            composition.set("$.resource.relatesTo[0].targetReference.reference", "Composition/${atendimentoIndividualRndsDto.idRnds}")
        } else {
            composition.delete("$.resource.relatesTo")
        }

        (1..sectionSize).forEach {
            composition.add("$.resource.section", buildResourceReference(it, "ResourceEntryRAC.json", "$.entry[0].reference").json())
        }

        return composition
    }

    /**
     * Fills the encounter template; reasons and diagnoses rely on uuids already set on the dto's
     * conditions and procedures.
     */
    internal fun buildEncounter(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto): DocumentContext {
        val encounter = loadJsonFileToJsonObject("EncounterRAC.json")

        // Only these two scheduled types map to the RETORNO admit source; any other type,
        // including a null one, maps to DEMANDA_ESPONTANEA.
        val tiposAtendimentosAgendados = listOf(TipoAtendimentoDbEnum.CONSULTA_AGENDADA.id, TipoAtendimentoDbEnum.CONSULTA_AGENDADA_PROGRAMADA_CUIDADO_CONTINUADO.id)
        val referenciasMotivoAtendimento = getReferenciasMotivoAtendimento(atendimentoIndividualRndsDto)
        val (conditionDiagnosisRefs, procedureDiagnosisRefs) = getReferenciasDiagnostico(atendimentoIndividualRndsDto)

        encounter
            .set("$.resource.class.code", atendimentoIndividualRndsDto.modalidadeAssistencial)
            .set("$.resource.priority.coding[0].code", atendimentoIndividualRndsDto.idTipoAtendimento?.toLong()?.let { CaraterAtendimentoRndsEnum.fromCodigoTipoAtendimento(it).codigoRnds })
            .set("$.resource.subject.identifier.value", atendimentoIndividualRndsDto.identificacaoCidadao)
            .set("$.resource.participant[0].individual.identifier.value", atendimentoIndividualRndsDto.lotacao)
            .set("$.resource.participant[0].extension[0].valueCodeableConcept.coding[0].code", atendimentoIndividualRndsDto.cboProfissional)
            .set("$.resource.hospitalization.dischargeDisposition.coding[0].code", getMotivoDesfecho(atendimentoIndividualRndsDto))

        // A present team code is written as a number into the second participant extension; when
        // absent that extension is removed instead of left as template text.
        atendimentoIndividualRndsDto.ineEquipe.notNull {
            encounter.set("$.resource.participant[0].extension[1].valueInteger", it.toLong())
        } ?: run {
            encounter.delete("$.resource.participant[0].extension[1]")
        }

        encounter
            .set("$.resource.period.start", DateUtils.parseDate(atendimentoIndividualRndsDto.dataAtendimento))
            .set("$.resource.period.end", DateUtils.parseDate(atendimentoIndividualRndsDto.dataFimAtendimento))
            .set("$.resource.serviceProvider.identifier.value", atendimentoIndividualRndsDto.cnesUnidadeSaude)

        tiposAtendimentosAgendados.contains(atendimentoIndividualRndsDto.idTipoAtendimento).isTrue {
            encounter.set("$.resource.hospitalization.admitSource.coding[0].code", ProcedenciaAtendimentoRndsEnum.RETORNO.codigoRnds)
        } ?: run {
            encounter.set("$.resource.hospitalization.admitSource.coding[0].code", ProcedenciaAtendimentoRndsEnum.DEMANDA_ESPONTANEA.codigoRnds)
        }

        // Each SUBJETIVO condition becomes a reasonReference; with none, the array is deleted from
        // the template.
        referenciasMotivoAtendimento.isNotEmpty { referencias ->
            referencias.forEach { encounter.add("$.resource.reasonReference", buildResourceReference(it, "ResourceReferenceRAC.json", "$.reference").json()) }
        } ?: encounter.delete("$.resource.reasonReference")

        // AVALIACAO conditions and procedures use different diagnosis templates but both write the
        // reference into condition.reference.
        conditionDiagnosisRefs.forEach {
            encounter.add("$.resource.diagnosis", buildResourceReference(it, "DiagnosisRAC.json", "$.condition.reference").json())
        }

        procedureDiagnosisRefs.forEach {
            encounter.add("$.resource.diagnosis", buildResourceReference(it, "DiagnosisProcedureRAC.json", "$.condition.reference").json())
        }

        return encounter
    }

    /**
     * Each resource is numbered 2 plus the current list size, so numbers follow list positions as
     * long as multi-resource converters number their outputs consecutively from the value they
     * receive.
     */
    internal fun buildResources(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto): List<DocumentContext> {
        val resources = mutableListOf<DocumentContext>()

        atendimentoIndividualRndsDto.conditions?.forEach {
            it.uuid = 2 + resources.size
            resources.add(conditionConverter.convert(it))
        }

        atendimentoIndividualRndsDto.procedures?.forEach {
            // Procedures whose code starts with "AB" are neither converted nor given a number
            // here.
            if (!it.codigoProcedimento.startsWith("AB")) {
                it.uuid = 2 + resources.size
                resources.add(procedureConverter.convert(it))
            }
        }

        atendimentoIndividualRndsDto.carePlan.notNull {
            resources.add(carePlanConverter.convert(it, 2 + resources.size))
        }

        // A single measure can yield several resources, so the next start number is taken from the
        // list size after each addAll.
        atendimentoIndividualRndsDto.observationMeasures.notNull {
            it.forEach { measure ->
                resources.addAll(observationMeasuresConverter.convert(measure, 2 + resources.size))
            }
        }

        atendimentoIndividualRndsDto.allergies?.forEach {
            resources.add(allergyIntoleranceConverter.convert(it, 2 + resources.size))
        }

        // The certificate's uuid is set before conversion so the converter can read it; several
        // resources may come back from one certificate.
        atendimentoIndividualRndsDto.atestados.forEach {
            it.uuid = resources.size + 2
            resources.addAll(atestadoConverter.convert(it))
        }

        atendimentoIndividualRndsDto.marcoDesenvolvimentoInfantil.notNull {
            resources.add(marcoDesenvolvimentoConverter.convert(it, 2 + resources.size))
        }

        return resources.toList()
    }

    /**
     * For uuid 3 the template gets "urn:uuid:transient-3" written at the given path.
     */
    internal fun buildResourceReference(uuid: Int, file: String, jsonPath: String): DocumentContext {
        return loadJsonFileToJsonObject(file).set(jsonPath, "urn:uuid:transient-$uuid")
    }

    /**
     * Collects uuids of conditions whose origin is SUBJETIVO; a null conditions list gives an
     * empty result and null uuids are dropped.
     */
    internal fun getReferenciasMotivoAtendimento(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto): List<Int> =
            (atendimentoIndividualRndsDto
                .conditions
                ?.filter { it.origem == ConditionOrigemRndsEnum.SUBJETIVO }
                ?.map { it.uuid } ?: listOf())
                .filterNotNull()

    /**
     * Maps every referral type to its priority, takes the highest, and turns it back into an RNDS
     * code, using the dental table when isAtendOdonto is true and the general table otherwise.
     */
    internal fun getMotivoDesfecho(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto): String {
        return atendimentoIndividualRndsDto.isAtendOdonto.isTrue {
            val listaPrioridade = atendimentoIndividualRndsDto.motivoDesfecho.map {
                MotivoDesfechoOdontoRndsEnum.getEnumById(it.idTipoEncaminhamentoIndividual).prioridade
            }
            MotivoDesfechoOdontoRndsEnum.getCodigoRndsByPrioridade(listaPrioridade.max())
        } ?: run {
            val listaPrioridade = atendimentoIndividualRndsDto.motivoDesfecho.map {
                MotivoDesfechoRndsEnum.getEnumById(it.idTipoEncaminhamentoIndividual).prioridade
            }
            MotivoDesfechoRndsEnum.getCodigoRndsByPrioridade(listaPrioridade.max())
        }
    }

    /**
     * First list holds AVALIACAO condition uuids, second holds uuids of all procedures; procedures
     * skipped in buildResources keep whatever uuid they had, and only non-null ones are kept.
     */
    internal fun getReferenciasDiagnostico(atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto) =
            Pair(
                    atendimentoIndividualRndsDto
                        .conditions
                        ?.filter { it.origem == ConditionOrigemRndsEnum.AVALIACAO }
                        ?.map { it.uuid }
                        ?.filterNotNull() ?: listOf(),
                    atendimentoIndividualRndsDto
                        .procedures
                        ?.map { it.uuid }
                        ?.filterNotNull() ?: listOf()
            )

}
