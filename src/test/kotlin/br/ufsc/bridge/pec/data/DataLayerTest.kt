/*
 * Runs the data layer inside the full application context, so the DAO and the database come from
 * PecApplication's configuration. Before each test, paises inserts five countries at ids ID to
 * ID+4. Every query filters on that range, so rows already in the table change neither counts nor
 * order. The tests cover paging with a mapped sort key, find versus safeFind on an absent id, and
 * the select DSL filling PaisDto alone or inside a tuple.
 */
package br.ufsc.bridge.pec.data

import br.ufsc.bridge.pec.backend.PecApplication
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.endereco.q4.QPais.pais
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.transaction.annotation.Transactional

/**
 * The data layer against PostgreSQL, on countries made for each test (and rolled back after it).
 */
@SpringBootTest(classes = [PecApplication::class])
@Transactional
class DataLayerTest {

    @Autowired
    private lateinit var dao: DAO

    data class PaisDto(val id: Long, val nome: String?, val ativo: String)

    @BeforeEach
    fun paises() {
        /**
         * Ids follow list order and even indexes are active, so Chile, Egito and Dinamarca are
         * active while Angola and Brasil are not.
         */
        listOf("Chile", "Angola", "Egito", "Brasil", "Dinamarca").forEachIndexed { i, nome ->
            dao.persist(Pais().apply { id = ID + i; this.nome = nome; stAtivo = i % 2 == 0 })
        }
        dao.flush()
    }

    private fun paisesDoTeste() = dao.queryFactory().selectFrom(pais).where(pais.id.between(ID, ID + 4)).orderBy(pais.id.asc())

    @Test
    fun `PageParams e SpringQueryWrapper paginam e ordenam pela chave mapeada`() {
        // "-nome" sorts by name descending: Egito, Dinamarca, Chile, Brasil, Angola. With size 2,
        // page 1 holds Chile and Brasil, which shows the page index starts at 0; five rows make 3
        // pages.
        val page = SpringQueryWrapper.wrap(paisesDoTeste())
            .mapSort("nome", pais.nome)
            .fetchPage(PageParams.fromInput(1, 2, listOf("-nome"), null))

        assertThat(page.content.map { it.nome }).containsExactly("Chile", "Brasil")
        assertThat(page.totalElements).isEqualTo(5)
        assertThat(page.totalPages).isEqualTo(3)
    }

    @Test
    fun `find dá null e safeFind lança EntityNotFoundException num id que não existe`() {
        assertThat(dao.find(Pais::class.java, ID + 99)).isNull()
        assertThrows<EntityNotFoundException> { dao.safeFind(Pais::class.java, ID + 99) }
    }

    @Test
    fun `select preenche a projeção, sozinha ou numa tupla`() {
        val select = select(PaisDto::class) {
            bind(pais.id, PaisDto::id)
            pais.nome bind PaisDto::nome
            // A true stAtivo becomes "sim" and anything else "não" before it reaches ativo: Chile
            // at index 0 gives "sim", Angola gives "não".
            convert(cbind(pais.stAtivo, PaisDto::ativo)) { if (it == true) "sim" else "não" }
        }

        assertThat(dao.queryFactory().select(select).from(pais).where(pais.id.between(ID, ID + 1)).orderBy(pais.id.asc()).fetch())
            .containsExactly(PaisDto(ID, "Chile", "sim"), PaisDto(ID + 1, "Angola", "não"))
        val linha = dao.queryFactory().select(pais.nome, select).from(pais).where(pais.id.eq(ID + 2)).fetchOne()!!
        assertThat(linha.get(select)).isEqualTo(PaisDto(ID + 2, "Egito", "sim"))
    }

    private companion object {
        const val ID = 990_000_000L
    }
}
