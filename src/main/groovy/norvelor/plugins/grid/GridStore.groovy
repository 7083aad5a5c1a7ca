/*
 * Interface with no behavior of its own: implementers write a Grid, report a name, and return a
 * Grid.
 */
package norvelor.plugins.grid

/**
 * A way to store the grid to data, and retrieve the grid from the data
 */
interface GridStore {

    abstract void store(Grid grid)

    abstract String getName()
    abstract Grid getData()

}
