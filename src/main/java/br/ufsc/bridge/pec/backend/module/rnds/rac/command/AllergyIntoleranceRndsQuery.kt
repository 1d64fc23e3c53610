/*
 * Reads the allergies recorded in one professional attendance, chosen by its uuid, as RNDS allergy
 * DTOs in a single QueryDSL query. The query starts at the allergy and joins its specific
 * substance and category. It left-joins the optional CBARA, immunobiological and CATMAT sources,
 * then joins the latest evolution with its attendance, certainty and criticality. Ids are turned
 * into RNDS enums inside the binding block. The citizen identifier is never read from the
 * database; it is bound as a constant into each row.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QCriticidadeAlergia
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.backend.module.rnds.model.AllergyIntoleranceRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.CriticidadeRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.GrauCertezaAlergiaRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.ManifestacaoRndsEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.alergia.q4.QCategoriaSubstanciaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QGrauCertezaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QManifestacaoAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaCbaraAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico

import com.querydsl.core.types.dsl.CaseBuilder

import org.springframework.stereotype.Repository

/**
 * Spring repository bean whose only dependency is the DAO that supplies the query factory.
 */
@Repository
class AllergyIntoleranceRndsQuery(
    private val dao: DAO,
) {

    fun execute(coUnicoAtendProf: String, identificacaoCidadao: String): List<AllergyIntoleranceRndsDto> {

        // Falls back to the CATMAT code when the medication has no RENAME code
        val agenteCausadorMedicamento = CaseBuilder()
            .`when`(QMedicamentoCatmat.medicamentoCatmat.codigoRename.isNull)
            .then(QMedicamentoCatmat.medicamentoCatmat.codigoCatMat)
            .otherwise(QMedicamentoCatmat.medicamentoCatmat.codigoRename)

        // Inner joins drop any allergy that lacks a substance, category, latest evolution,
        // attendance, certainty or criticality. Left joins keep an allergy whose substance has no
        // CBARA, vaccine or CATMAT link, and leave those fields null.
        return dao.queryFactory()
            .select(
                select(AllergyIntoleranceRndsDto::class) {
                    // Certainty and criticality ids are mapped to their RNDS enums through
                    // getEnumById.
                    bind(QGrauCertezaAlergia.grauCertezaAlergia.id, AllergyIntoleranceRndsDto::grauCerteza) {
                        GrauCertezaAlergiaRndsEnum.getEnumById(it)
                    }
                    bind(QCategoriaSubstanciaAlergia.categoriaSubstanciaAlergia.codigo, AllergyIntoleranceRndsDto::categoria)
                    bind(QCriticidadeAlergia.criticidadeAlergia.id, AllergyIntoleranceRndsDto::criticidade) {
                        CriticidadeRndsEnum.getEnumById(it)
                    }
                    bind(QSubstanciaCbaraAlergia.substanciaCbaraAlergia.codigo, AllergyIntoleranceRndsDto::agenteCausadorCodigoCbara)
                    // The immunobiological id is turned into text inside the query with
                    // stringValue.
                    bind(QImunobiologico.imunobiologico.id.stringValue(), AllergyIntoleranceRndsDto::agenteCausadorVacina)
                    // When no medication is linked, codigoRename is null through the left join, so
                    // the CASE picks codigoCatMat, which is null as well.
                    bind(agenteCausadorMedicamento, AllergyIntoleranceRndsDto::agenteCausadorMedicamento)
                    // The caller's value is copied into every row, and the where clause does not
                    // filter on it.
                    bind(`const`(identificacaoCidadao), AllergyIntoleranceRndsDto::identificacaoCidadao)
                    // Start date and note come from the latest evolution, not from the allergy
                    // record.
                    bind(QAlergiaEvolucao.alergiaEvolucao.dataInicio, AllergyIntoleranceRndsDto::dataHoraInicio)
                    bind(QAlergiaEvolucao.alergiaEvolucao.observacao, AllergyIntoleranceRndsDto::observacao)
                    // Manifestations come from a left join over a collection, so each joined row
                    // carries one manifestation id, or null when the evolution has none.
                    bind(QManifestacaoAlergia.manifestacaoAlergia.id, AllergyIntoleranceRndsDto::manifestacoes) {
                        ManifestacaoRndsEnum.getEnumById(it)
                    }
                }
            )
            .from(QAlergia.alergia)
            .join(QAlergia.alergia.substanciaEspecifica(), QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia)
            .join(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.categoria(), QCategoriaSubstanciaAlergia.categoriaSubstanciaAlergia)

            .leftJoin(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.substanciaCbara(), QSubstanciaCbaraAlergia.substanciaCbaraAlergia)
            .leftJoin(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.imunobiologico(), QImunobiologico.imunobiologico)
            .leftJoin(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.medicamentoCatmat(), QMedicamentoCatmat.medicamentoCatmat)

            .join(QAlergia.alergia.ultimaEvolucao(), QAlergiaEvolucao.alergiaEvolucao)
            .join(QAlergiaEvolucao.alergiaEvolucao.atendimentoProfissional(), QAtendimentoProfissional.atendimentoProfissional)

            .join(QAlergiaEvolucao.alergiaEvolucao.grauCerteza(), QGrauCertezaAlergia.grauCertezaAlergia)
            .join(QAlergiaEvolucao.alergiaEvolucao.criticidade(), QCriticidadeAlergia.criticidadeAlergia)
            .leftJoin(QAlergiaEvolucao.alergiaEvolucao.manifestacoes, QManifestacaoAlergia.manifestacaoAlergia)
            .where(
                QAtendimentoProfissional.atendimentoProfissional.uuid.eq(coUnicoAtendProf)
            )
            .fetch()
            .orEmpty()
    }

}
