/*
 * Lists the current description first, then a pending line if one exists, then one
 * "@key:description" line per entry in the map's iteration order.
 */
package app.migration

class MigrationMessages( val owner: MigrationContext ): () -> Array<String> {
    override fun invoke(): Array<String> {
        val list = arrayListOf( owner.current.description )
        owner.pending?.let { p ->
            val q = arrayListOf( ":${p.description}" )
            // The fold joins the prefix and the single element, so a pending description "v2"
            // gives "under-migration:v2".
            list.add( q.fold(
                initial = "under-migration",
                operation = { acc: String, string: String ->
                    acc + string
                }
            ))
        }
        owner.entries.entries.forEach {
            list.add( "@${it.key}" + ":${it.value.description}" )
        }
        return list.toTypedArray( )
    }
}
