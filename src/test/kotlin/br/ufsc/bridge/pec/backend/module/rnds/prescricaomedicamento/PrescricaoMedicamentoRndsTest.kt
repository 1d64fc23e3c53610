/*
 * Checks how salvarEnvioRndsPrescricaoMedicamento splits one finished attendance's three
 * prescriptions into EnvioRnds rows, and what each row's stored bundle holds. One transaction
 * builds the municipality setting, the certificate configuration, the citizen, the record, the
 * attendance and the prescriptions. The service is then called with the attendance uuid and
 * municipality id, and the rows are read back by that uuid. Nothing is sent, so each row must
 * still be NAO_ENVIADO and flagged as needing a send. Bundle checks use fixed entry positions:
 * composition first, then each request followed by its medication.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento

import br.gov.bradebex.esus.enums.TipoReceita
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.service.PrescricaoMedicamentoRndsService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.util.Date
import java.util.UUID

/**
 * The prescription of an attendance sent to the RNDS: the electronic prescription (REPM) takes the common catalogue
 * medicines, the register (RPM) the others, each saved as a record to send.
 */
class PrescricaoMedicamentoRndsTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var prescricaoMedicamentoRndsService: PrescricaoMedicamentoRndsService

    @Test
    fun `prescrição comum vai como REPM, antimicrobiano e medicamento manual como RPM`() {
        val medico = loginProfissional()
        val sp = 3550308L
        val uuid = UUID.randomUUID().toString()
        transaction.execute {
            dao.find(UnidadeSaude::class.java, medico.unidadeSaudeId).endereco.municipio = dao.getReference(Localidade::class.java, sp)
            // This CNS is set on the prescribing professional before the prescriptions are saved.
            dao.find(Profissional::class.java, medico.profissionalId).cns = "700000000000110"
            dao.persist(ConfiguracaoCertificado().apply { localidade = dao.getReference(Localidade::class.java, sp); idSolicitante = "sol-sp" })
            val cidadao = Cidadao().apply { nome = "Cidadão RNDS"; nomeFiltro = "cidadao rnds"; cpf = novoCpf() }
            dao.persist(cidadao)
            val prontuarioId = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
            val atendProf = dao.getReference(AtendimentoProfissional::class.java, consultaFinalizada(medico, prontuarioId, uuid = uuid))
            // Each triple is (medicamento id, receipt type, hand-written): medicine 1 common, 2
            // antimicrobial, and 4 common but manual. Only the first is expected in REPM; the
            // other two share RPM.
            listOf(Triple(1L, TipoReceita.COMUM, false), Triple(2L, TipoReceita.ANTIMICROBIANO, false), Triple(4L, TipoReceita.COMUM, true))
                .forEach { (medicamentoId, tipo, manual) ->
                    dao.persist(ReceitaMedicamento().also {
                        it.atendimentoProfissional = atendProf
                        it.medicamento = dao.getReference(Medicamento::class.java, medicamentoId)
                        it.aplicacaoMedicamento = dao.getReference(AplicacaoMedicamento::class.java, 1L)
                        it.unidadeMedidaDose = dao.getReference(UnidadeMedida::class.java, 5L)
                        it.tipoReceita = tipo
                        it.registroManual = manual
                        it.dtInicioTratamento = Date()
                        it.posologia = "1 comprimido"
                        it.quantidadeReceitada = 10
                    })
                }
        }

        // Called after the transaction above has committed, so the service sees the prescriptions.
        prescricaoMedicamentoRndsService.salvarEnvioRndsPrescricaoMedicamento(uuid, sp)

        val envios = dao.queryFactory().selectFrom(envioRnds).where(envioRnds.coUnicoAtendProf.eq(uuid)).fetch()
        // Two rows, not three: REPM with one prescription and RPM with two.
        assertThat(envios).hasSize(2).allSatisfy {
            assertThat(it.tipoRegistro).isEqualTo(TipoRegistroRndsEnum.PRESCRICAO_MEDICAMENTO)
            assertThat(it.statusEnvio).isEqualTo(StatusEnvioRndsEnum.NAO_ENVIADO)
            assertThat(it.necessitaEnvio).isTrue
        }
        // the bundles, kept as JSON strings, by their composition's type
        val bundles = envios.map { mapper.readTree(mapper.readValue(it.jsonEnvio, String::class.java)) }
            .associateBy { it.at("/entry/0/resource/type/coding/0/code").asText() }
        // Lists a bundle's resourceTypes in entry order; the !! fails if no bundle has that
        // composition type.
        val tipos = { tipo: String -> bundles[tipo]!!.path("entry").map { it.at("/resource/resourceType").asText() } }
        assertThat(tipos("REPM")).containsExactly("Composition", "MedicationRequest", "Medication")
        // The second request in RPM has no Medication entry after it, because its medicine is a
        // hand-written text.
        assertThat(tipos("RPM")).containsExactly("Composition", "MedicationRequest", "Medication", "MedicationRequest")

        val repm = bundles["REPM"]!!
        assertThat(repm.at("/identifier/system").asText()).endsWith("BRRNDS-sol-sp")
        // Entry 2 is the Medication of medicine 1.
        assertThat(repm.at("/entry/2/resource/code/coding/0/code").asText()).isEqualTo("BR0267670")
        // the composition lists its request by the request's own id
        assertThat(repm.at("/entry/0/resource/section/0/entry/0/reference").asText()).isEqualTo(repm.at("/entry/1/fullUrl").asText())
        // The request points to its Medication by that entry's fullUrl.
        assertThat(repm.at("/entry/1/resource/medicationReference/reference").asText()).isEqualTo(repm.at("/entry/2/fullUrl").asText())
        // a hand-written medicine goes as text
        val rpm = bundles["RPM"]!!
        // In RPM, entry 2 is the antimicrobial's Medication.
        assertThat(rpm.at("/entry/2/resource/code/coding/0/code").asText()).isEqualTo("BR0271150")
        assertThat(rpm.at("/entry/3/resource/medicationReference/identifier/value").asText()).isEqualTo("Diazepam 10 mg Comprimido")
        // The manual prescription names its medicine only by identifier value and carries no
        // reference.
        assertThat(rpm.at("/entry/3/resource/medicationReference/reference").isMissingNode).isTrue
    }
}
