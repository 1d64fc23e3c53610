package br.ufsc.bridge.pec.backend.app.config.graphql.schema

import br.ufsc.bridge.pec.data.model.PageParams
import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.module.SimpleModule
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.data.domain.Pageable

/**
 * How the GraphQL inputs are read (through the program's ObjectMapper): a `pageParams: Pageable` field is read as
 * PageParams (page, size, sort, fetchPageInfo).
 */
@Configuration
class GraphQLInputConfig {

    @Bean
    fun pageableInputModule(): Module = SimpleModule("PageableInput").addAbstractTypeMapping(Pageable::class.java, PageParams::class.java)
}
