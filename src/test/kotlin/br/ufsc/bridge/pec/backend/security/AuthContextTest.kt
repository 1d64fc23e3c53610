/*
 * Checks AuthContext's access rules without a Spring context. Each principal is assembled in
 * memory by acesso and principal, then handed to AuthContext.from. Granted resources reach
 * AuthContext as SimpleGrantedAuthority values holding each resource's uri(). The unit id, CBO,
 * access type, establishment type and SisAB flag come from the session's AcessoSessaoDto. Two
 * fixtures are shared by the tests, one with no principal and one for a professional at unit 10,
 * and cases needing other data build their own. The has* queries are expected to answer false
 * wherever the matching check* methods throw HttpForbidden or HttpUnauthorized.
 */
package br.ufsc.bridge.pec.backend.security

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatCode
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.jupiter.api.Test
import org.springframework.security.core.GrantedAuthority
import org.springframework.security.core.authority.SimpleGrantedAuthority

/**
 * The access rules of AuthContext, on principals built in memory.
 */
class AuthContextTest {

    /**
     * The cast gives the null a type, so from receives no principal at all; this models a request
     * without a logged-in user.
     */
    private val semUsuario = AuthContext.from(null as UserPrincipal?)

    /**
     * Holds agenda and agenda.agendar, but not cnes, agenda.informarFalta or agendar.todasEquipes;
     * unit 10 is the value the unit checks below compare against.
     */
    private val medico = AuthContext.from(
        principal(
            acesso(unidadeSaudeId = 10L, cbo = "225142", tipoAcesso = TipoAtorPapel.LOTACAO, tipoEstabelecimento = TipoEstabelecimentoEnum.UBS, sisAB = true),
            Resources.agenda, Resources.agenda.agendar,
        ),
    )

    @Test
    fun `sem usuario nada e permitido`() {
        assertThat(semUsuario.hasAccess(Resources.agenda)).isFalse
        assertThat(semUsuario.hasAccess()).isFalse
        assertThat(semUsuario.hasCboAccess(AcessoCbo.MEDICO)).isFalse
        assertThat(semUsuario.hasCboAccess(setOf("225142"))).isFalse
        assertThatThrownBy { semUsuario.checkAccess(Resources.agenda) }.isInstanceOf(HttpForbidden::class.java)
        // Without a user, the authentication and CBO checks throw HttpUnauthorized while
        // checkAccess throws HttpForbidden, and the test keeps the two exception types apart.
        assertThatThrownBy { semUsuario.checkIsAuthenticated() }.isInstanceOf(HttpUnauthorized::class.java)
        assertThatThrownBy { semUsuario.checkAccessByCbo(AcessoCbo.MEDICO) }.isInstanceOf(HttpUnauthorized::class.java)
    }

    @Test
    fun `recursos valem se o usuario tem algum deles`() {
        assertThat(medico.hasAccess(Resources.agenda.agendar)).isTrue
        // One held resource is enough: cnes is missing, but agenda is granted.
        assertThat(medico.hasAccess(Resources.cnes, Resources.agenda)).isTrue
        assertThat(medico.hasAccess(Resources.cnes)).isFalse
        // An empty resource list is expected to grant nothing, even to a user who holds resources.
        assertThat(medico.hasAccess()).isFalse
        assertThatCode { medico.checkAccess(Resources.agenda) }.doesNotThrowAnyException()
        assertThatCode { medico.checkIsAuthenticated() }.doesNotThrowAnyException()
        // Holding the parent agenda does not cover its child informarFalta; agendar, by contrast,
        // was granted directly.
        assertThatThrownBy { medico.checkAccess(Resources.agenda.informarFalta) }
            .isInstanceOf(HttpForbidden::class.java)
            .hasMessage("Acesso não permitido.")
    }

    @Test
    fun `recurso da unidade ou de todas as unidades`() {
        // todas holds only the all-units resource, at unit 10, and is expected to pass for unit
        // 99: that resource lifts the unit comparison.
        val todas = AuthContext.from(principal(acesso(unidadeSaudeId = 10L), Resources.agenda.agendar.todasEquipes))
        assertThat(todas.hasAccessByRecursoAndUnidadeOrTodasUnidades(Resources.agenda, 99L, Resources.agenda.agendar.todasEquipes)).isTrue
        // medico lacks todasEquipes but holds agenda, and 10 is its own unit, so the unit match
        // alone is enough.
        assertThat(medico.hasAccessByRecursoAndUnidadeOrTodasUnidades(Resources.agenda, 10L, Resources.agenda.agendar.todasEquipes)).isTrue
        // Unit 11 is another unit and todasEquipes is not held, so neither route grants access.
        assertThat(medico.hasAccessByRecursoAndUnidadeOrTodasUnidades(Resources.agenda, 11L, Resources.agenda.agendar.todasEquipes)).isFalse
        // A null unit id is expected not to count as the user's own unit.
        assertThat(medico.hasAccessByRecursoAndUnidadeOrTodasUnidades(Resources.agenda, null, Resources.agenda.agendar.todasEquipes)).isFalse
        assertThatThrownBy { medico.checkAccessByRecursoAndUnidadeOrTodasUnidades(Resources.agenda, 11L, Resources.agenda.agendar.todasEquipes) }
            .isInstanceOf(HttpForbidden::class.java)
            .hasMessage("Sem permissão para alterar outras unidades de saúde")
    }

    @Test
    fun `acesso por cbo`() {
        // hasCboAccess with AcessoCbo values passes when the access's CBO belongs to any one of
        // them.
        assertThat(medico.hasCboAccess(AcessoCbo.MEDICO)).isTrue
        assertThat(medico.hasCboAccess(AcessoCbo.ENFERMEIRO, AcessoCbo.MEDICO)).isTrue
        assertThat(medico.hasCboAccess(AcessoCbo.ENFERMEIRO)).isFalse
        // The set form compares raw CBO codes, and one matching code in the set is enough.
        assertThat(medico.hasCboAccess(setOf("225142", "223505"))).isTrue
        // "2251" is a prefix of the user's code and still fails, so codes are compared whole, not
        // by prefix.
        assertThat(medico.hasCboAccess(setOf("2251"))).isFalse
        assertThat(medico.hasCboAccess(emptySet())).isFalse
        assertThatCode { medico.checkAccessByCbo(AcessoCbo.MEDICO) }.doesNotThrowAnyException()
        // A failed CBO check throws HttpUnauthorized even for a logged-in user, unlike the
        // resource and unit checks, which throw HttpForbidden.
        assertThatThrownBy { medico.checkAccessByCbo(AcessoCbo.CIRURGIAO_DENTISTA) }.isInstanceOf(HttpUnauthorized::class.java)
        assertThatThrownBy { medico.checkAccessByCbo(setOf("223505")) }.isInstanceOf(HttpUnauthorized::class.java)
    }

    @Test
    fun `unidade, tipo de estabelecimento e tipo de acesso`() {
        // validateUnidadeSaude accepts only the access's own unit id, which is 10 here.
        assertThatCode { medico.validateUnidadeSaude(10L) }.doesNotThrowAnyException()
        assertThatThrownBy { medico.validateUnidadeSaude(11L) }.isInstanceOf(HttpForbidden::class.java)

        // Any one of the listed types passes, and medico's access is UBS.
        assertThatCode { medico.checkTipoEstabelecimento(TipoEstabelecimentoEnum.CEO, TipoEstabelecimentoEnum.UBS) }.doesNotThrowAnyException()
        assertThatThrownBy { medico.checkTipoEstabelecimento(TipoEstabelecimentoEnum.CEO) }.isInstanceOf(HttpForbidden::class.java)
        // Called with no types, the check is expected to refuse; checkTipoAcesso below behaves the
        // same way.
        assertThatThrownBy { medico.checkTipoEstabelecimento() }.isInstanceOf(HttpForbidden::class.java)

        assertThatCode { medico.checkTipoAcesso(TipoAtorPapel.LOTACAO) }.doesNotThrowAnyException()
        assertThatThrownBy { medico.checkTipoAcesso(TipoAtorPapel.ADMINISTRADOR_GERAL) }.isInstanceOf(HttpForbidden::class.java)
        assertThatThrownBy { medico.checkTipoAcesso() }.isInstanceOf(HttpForbidden::class.java)

        assertThatCode { medico.checkUnidadeIsAtencaoPrimaria() }.doesNotThrowAnyException()
        // This access has the SisAB flag off, and unlike medico it also has no CBO, establishment
        // type or resources.
        val foraAtencaoPrimaria = AuthContext.from(principal(acesso(unidadeSaudeId = 10L, sisAB = false)))
        assertThatThrownBy { foraAtencaoPrimaria.checkUnidadeIsAtencaoPrimaria() }.isInstanceOf(HttpForbidden::class.java)
    }

    /**
     * Builds the session access that the checks read. The defaults give no CBO, LOTACAO, no
     * establishment type and SisAB on, so a test sets only what it examines.
     */
    private fun acesso(
        unidadeSaudeId: Long,
        cbo: String? = null,
        tipoAcesso: TipoAtorPapel = TipoAtorPapel.LOTACAO,
        tipoEstabelecimento: TipoEstabelecimentoEnum? = null,
        sisAB: Boolean = true,
    ) = AcessoSessaoDto().apply {
        id = 1L
        this.unidadeSaudeId = unidadeSaudeId
        cboCodigo2002 = cbo
        this.tipoAcesso = tipoAcesso
        this.tipoEstabelecimento = tipoEstabelecimento
        // The SisAB flag sits on a nested EstabelecimentoSaude, created afresh for each access.
        estabelecimentoSaude = AcessoSessaoDto.EstabelecimentoSaude().apply { utilizaSisAB = sisAB }
    }

    /**
     * Each resource becomes an authority holding its uri(), the form in which hasAccess is
     * expected to find it. The user data and the remaining constructor arguments are the same for
     * every fixture.
     */
    private fun principal(acesso: AcessoSessaoDto, vararg recursos: br.ufsc.bridge.pec.backend.common.recursos.Resource) = UserPrincipal(
        UserPrincipal.Usuario(1L, 1L, "Profissional", "52998224725", null, emptyList(), false),
        null,
        acesso,
        recursos.map { SimpleGrantedAuthority(it.uri()) as GrantedAuthority },
        null,
        null,
        null,
    )
}
